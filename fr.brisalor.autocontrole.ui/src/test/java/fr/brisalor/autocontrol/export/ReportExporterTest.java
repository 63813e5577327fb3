/*
 * The export of a validation report: in the factory's default format (the XML report file the
 * validation wrote, copied) and in CSV (serialized from the report result).
 */
package fr.brisalor.autocontrol.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.brisalor.autocontrole.AutoCtrlValidator;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.autocontrole.TestRegistry;
import fr.brisalor.autocontrole.models.MessageFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs a real validation, then checks both exports of its report: the default one byte for byte
 * against the report file, the CSV one by its content.
 */
public class ReportExporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * MessageFile holds one current instance, reached through getInstance. Clearing it after each
     * test keeps this message from leaking into the next test.
     */
    @After
    public void clearMessageFile() {
        MessageFile.razInstance();
    }

    @Test
    public void exportsTheReportAsXmlAndCsv() throws Exception {
        INormSerializerFactory factory = TestRegistry.initStandardHelper().getSerializerFactory();
        // The value on the third line holds both ';' and a double quote, which checks escaping in
        // the XML and the CSV outputs.
        File message = folder.newFile("message.dsn");
        // one anomaly: the value of line 3 does not match the format 0[12]
        Files.write(message.toPath(), String.join("\n", "S10.G00.00.001,'LOG'", "S10.G00.00.002,'1'",
            "S10.G00.00.003,'9;\"9'", "S20.G00.05.001,'01'", "S20.G00.05.002,'032026'", "S90.G00.90.001,'6'")
            .getBytes(StandardCharsets.ISO_8859_1));
        new MessageFile(message);
        // An empty limit and a threshold of -1 keep every anomaly separate, as
        // AutoCtrlValidatorTest.limitsAndFactorizesTheAnomalies shows.
        AutoCtrlValidator validator = new AutoCtrlValidator("", -1);
        validator.pepareValidationEnvironment(new NullProgressMonitor());
        validator.validate(new NullProgressMonitor());

        File xml = new File(folder.getRoot(), "rapport.xml");
        assertEquals("application/XML", factory.getDefaultContentType());
        // The default export must copy the report file the validation wrote, which
        // assertArrayEquals below checks byte for byte.
        ReportExporter.exportWithDefaultSerializer(MessageFile.getInstance().getReportFile(), xml.getPath(),
            new NullProgressMonitor());
        byte[] written = Files.readAllBytes(xml.toPath());
        assertArrayEquals(Files.readAllBytes(MessageFile.getInstance().getReportFile().toPath()), written);
        String text = new String(written, StandardCharsets.UTF_8);
        // In the XML attribute the quote comes out as &quot; while ';' is left as is.
        assertTrue(text, text.contains("anomalies=\"1\"") && text.contains("code=\"FMT-01\"")
            && text.contains("ligne=\"3\"") && text.contains("valeur=\"9;&quot;9\""));

        File csv = new File(folder.getRoot(), "rapport.csv");
        // The CSV serializer is looked up by content type and fed the in-memory ReportResult
        // rather than the XML file.
        ReportExporter.exportWithSerializer(csv.getPath(), new NullProgressMonitor(),
            factory.getNormSerializer("text/csv").getReportSerializer(), MessageFile.getInstance().getReportResult());
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // One header row plus one row for the single anomaly.
        assertEquals(2, lines.size());
        assertEquals("Gravité;Code;Ligne;Déclaration;Élément;Valeur;Message;Occurrences", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("Bloquante;FMT-01;3;0;S10.G00.00.003;\"9;\"\"9\";")
            && lines.get(1).endsWith(";1"));
    }
}
