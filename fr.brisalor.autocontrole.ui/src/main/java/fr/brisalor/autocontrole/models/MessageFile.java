/*
 * The message file being controlled (the current instance): its lines, and once controlled its
 * report (anomalies, counts) and the XML report file the control wrote.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.report.ReportResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class MessageFile {

    /** The current instance, same as getInstance() */
    public static MessageFile eINSTANCE;

    private final File inputFile;
    private final List<String> lines;
    private ReportResult reportResult;
    private ReportProvider reportProvider;
    private File reportFile;

    /**
     * Reads the file (ISO-8859-1, never fails on a byte) and makes it the current instance.
     * @throws IOException when the file cannot be read (missing, a directory, unreadable)
     */
    public MessageFile(final File inputFile) throws IOException {
        if (!inputFile.isFile()) {
            throw new IOException("Fichier illisible : " + inputFile.getAbsolutePath());
        }
        this.inputFile = inputFile;
        this.lines = Files.readAllLines(inputFile.toPath(), StandardCharsets.ISO_8859_1);
        eINSTANCE = this;
    }

    public static MessageFile getInstance() {
        return eINSTANCE;
    }

    public static void razInstance() {
        eINSTANCE = null;
    }

    public File getInputFile() {
        return inputFile;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * @return the size of the file, e.g. "1 234 octets"
     */
    public String printSize() {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        return new DecimalFormat("#,##0", symbols).format(inputFile.length()) + " octets";
    }

    public String getLineNbrAsString() {
        return String.valueOf(lines.size());
    }

    /**
     * Keeps the report of the control and the XML report file written from it (null to clear).
     */
    public void setReport(final ReportResult result, final File file) {
        reportResult = result;
        reportProvider = result == null ? null : new ReportProvider(result);
        reportFile = file;
    }

    /**
     * @return the anomalies of the last control, empty before
     */
    public List<Anomaly> getAnomalies() {
        return reportResult == null ? new ArrayList<Anomaly>() : reportResult.getAnomalies();
    }

    public ReportProvider getReportProvider() {
        return reportProvider;
    }

    public ReportResult getReportResult() {
        return reportResult;
    }

    public File getReportFile() {
        return reportFile;
    }

    /**
     * @return the norm element (Field or Block) of an anomaly, null for anything else
     */
    public Object getNormeElt(final Object anomaly) {
        return anomaly instanceof Anomaly ? ((Anomaly) anomaly).getNormElement() : null;
    }
}
