/*
 * Writes the current validation report to the file the user chose: in the default format by
 * copying the report file the validation wrote, in any other format through the serializer of
 * that format applied to the report result.
 */
package fr.brisalor.autocontrol.export;

import fr.brisalor.saturne.validator.report.IReportSerializer;
import fr.brisalor.saturne.validator.report.ReportResult;
import fr.brisalor.saturne.validator.report.SerializationException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IProgressMonitor;

public final class ReportExporter {

    private ReportExporter() {
    }

    /**
     * Copies reportFile to path, replacing an existing file.
     */
    public static void exportWithDefaultSerializer(File reportFile, String path, IProgressMonitor monitor)
            throws IOException {
        Files.copy(reportFile.toPath(), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        monitor.done();
    }

    /**
     * Writes result with serializer into the file at path, replacing an existing file.
     *
     * @throws FileNotFoundException when the file cannot be created
     */
    public static void exportWithSerializer(String path, IProgressMonitor monitor, IReportSerializer serializer,
            ReportResult result) throws FileNotFoundException, SerializationException {
        try (OutputStream out = new FileOutputStream(path)) {
            serializer.serialize(result, out);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // only the closing of the file can fail here
            throw new SerializationException("Impossible de fermer le fichier exporté.", e);
        }
        monitor.done();
    }
}
