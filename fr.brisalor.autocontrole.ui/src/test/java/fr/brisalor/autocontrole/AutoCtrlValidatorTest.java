/*
 * The control of a message against the sample norm: every rule, the limit and factorization of the
 * anomalies, usages refined by the kind of declaration, block placement, and the integrity check.
 */
package fr.brisalor.autocontrole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.autocontrole.models.ReportProvider;
import fr.brisalor.saturne.report.model.Anomaly;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * Each test writes a message to a temporary file, makes it the current MessageFile and then runs
 * the validator. Expected anomalies are compared as "code element line declaration" strings, in
 * report order.
 */
public class AutoCtrlValidatorTest {

    /**
     * HEAD is the three S10 lines. INDIVIDUAL gives only 001 and 002 of S21.G00.30, so each test
     * adds 004 and 006 itself or expects them reported missing.
     */
    static final String HEAD = "S10.G00.00.001,'L'\nS10.G00.00.002,'1'\nS10.G00.00.003,'01'\n";
    static final String INDIVIDUAL = "S21.G00.30.001,'1850375123456'\nS21.G00.30.002,'A'\n";

    /**
     * Loads the message as the current MessageFile.
     */
    public static MessageFile load(final String message) throws Exception {
        // The registry and StandardHelper must be ready before the MessageFile is built, so the
        // helper is initialised first.
        TestRegistry.initStandardHelper();
        final File file = File.createTempFile("message", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), message.getBytes(StandardCharsets.ISO_8859_1));
        // The new MessageFile becomes the instance that getInstance returns, which run and the
        // tests rely on.
        return new MessageFile(file);
    }

    /**
     * Controls the message and gives its anomalies.
     */
    public static List<Anomaly> run(final String message, final String max, final Integer threshold) throws Exception {
        load(message);
        // The limit is a string: "" and "-1" keep every anomaly, while "2" keeps the first two. A
        // threshold of 2 merges the three equal STR-03 into one, whereas -1 or 3 leave them apart.
        final AutoCtrlValidator validator = new AutoCtrlValidator(max, threshold);
        validator.pepareValidationEnvironment(new NullProgressMonitor());
        validator.validate(new NullProgressMonitor());
        return MessageFile.getInstance().getAnomalies();
    }

    /**
     * @return "code element line declaration" of each anomaly
     */
    private static List<String> summary(final List<Anomaly> anomalies) {
        final List<String> lines = new ArrayList<>();
        for (final Anomaly anomaly : anomalies) {
            // An anomaly with no element prints "null" here, as the expected SYN-01 entry shows.
            lines.add(anomaly.getCode() + " " + anomaly.getElementId() + " " + anomaly.getLineNumber() + " "
                    + anomaly.getDeclarationNumber());
        }
        return lines;
    }

    @Test
    public void controlsAMessage() throws Exception {
        final MessageFile file = load("S20.G00.05.001,'01'\nS20.G00.05.002,'032026'\nS21.G00.40.001,'01012020'\n"
                + INDIVIDUAL + "S21.G00.30.004,'PAUL'\nS21.G00.30.006,'12031985'\n"
                + "S21.G00.40.001,'01012020'\nS21.G00.40.003,'099'\n"
                + "S20.G00.05.001,'03'\nS20.G00.05.002,'032026'\n" + INDIVIDUAL
                + "S21.G00.30.099,'x'\npas une rubrique\nS90.G00.90.001,'16'\nS90.G00.90.001,'17'\n");
        // Loading alone runs no control, so the list is empty until validate.
        assertTrue(file.getAnomalies().isEmpty());
        final int[] worked = new int[1];
        final AutoCtrlValidator validator = new AutoCtrlValidator("", -1);
        validator.pepareValidationEnvironment(new NullProgressMonitor());
        validator.validate(new NullProgressMonitor() {
            @Override
            public void worked(final int work) {
                worked[0] += work;
            }
        });
        // Total work the validator reports for this message. Changing how it reports progress
        // breaks this count.
        assertEquals(120, worked[0]);

        final List<Anomaly> anomalies = file.getAnomalies();
        assertEquals(List.of("STR-06 S10.G00.00 1 0", "STR-02 S21.G00.40.001 3 1", "STR-05 S21.G00.40.003 9 1",
                "FMT-01 S20.G00.05.001 10 2", "STR-03 S21.G00.30.004 12 2", "STR-04 S21.G00.30.006 12 2",
                "STR-01 S21.G00.30.099 14 2", "SYN-01 null 15 2", "STR-07 S90.G00.90 17 0"), summary(anomalies));
        for (final Anomaly anomaly : anomalies) {
            assertEquals(anomaly.getCode(), !"STR-04".equals(anomaly.getCode()), anomaly.isBlocking());
        }
        assertEquals("Rubrique obligatoire absente : S21.G00.30.004 (Prénoms).", anomalies.get(4).getMessage());

        final ReportProvider report = file.getReportProvider();
        // 9 = 8 blocking + 1 warning. Both declarations have a blocking anomaly, so the OK count
        // is 2 - 2 = 0.
        assertEquals("9", report.getAnolamieNbrAsString());
        assertEquals("8", report.getAnolamieBloquanteNbrAsString());
        assertEquals("1", report.getAvertissementNbrAsString());
        assertEquals("2", report.getSalarieNbrAsString());
        assertEquals("2", report.getDeclarationNbrAsString());
        assertEquals("2", report.getDeclarationKONbrAsString());
        assertEquals("0", report.getDeclarationOKNbrAsString());
        assertEquals("fr.brisalor.norme.exemple", file.getReportResult().getNormId());
        // Validation also writes the XML report file that ReportExporterTest copies.
        assertTrue(file.getReportFile().length() > 0);
    }

    @Test
    public void limitsAndFactorizesTheAnomalies() throws Exception {
        // Missing S10 and S90 (STR-06 twice, line 1), then three individuals missing 004 (STR-03)
        final String individual = INDIVIDUAL + "S21.G00.30.006,'12031985'\n";
        final String message = "S20.G00.05.001,'02'\nS20.G00.05.002,'032026'\n" + individual + individual + individual;
        assertEquals(5, run(message, "", -1).size());
        assertEquals(5, run(message, "-1", -1).size());
        // With a limit of 2, the first two anomalies in report order are kept.
        assertEquals(List.of("STR-06 S10.G00.00 1 0", "STR-06 S90.G00.90 1 0"), summary(run(message, "2", -1)));
        // Three equal anomalies stay apart with threshold 3 but merge with threshold 2 below, so
        // merging needs more occurrences than the threshold.
        assertEquals(5, run(message, "", 3).size());

        // The merged STR-03 keeps the line of its first occurrence, 3, and counts 3 occurrences.
        final List<Anomaly> factorized = run(message, "", 2);
        assertEquals(List.of("STR-06 S10.G00.00 1 0", "STR-06 S90.G00.90 1 0", "STR-03 S21.G00.30.004 3 1"),
                summary(factorized));
        assertEquals(1, factorized.get(0).getOccurrences());
        assertEquals(3, factorized.get(2).getOccurrences());
        assertTrue(factorized.get(2).getMessage().endsWith(" (3 occurrences)"));
        // With both a limit of 2 and a threshold of 2, two anomalies remain.
        assertEquals(2, summary(run(message, "2", 2)).size());
    }

    @Test
    public void refinesUsagesByDeclarationKind() throws Exception {
        // 01 Mensuelle: 006 mandatory, 40.003 forbidden; 02 Fin de contrat: 40.003 mandatory
        final List<Anomaly> anomalies = run(HEAD + "S20.G00.05.001,'01'\nS20.G00.05.002,'032026'\n" + INDIVIDUAL
                + "S21.G00.30.004,'B'\nS21.G00.40.001,'01012020'\nS21.G00.40.003,'099'\n"
                + "S20.G00.05.001,'02'\nS20.G00.05.002,'032026'\n" + INDIVIDUAL
                + "S21.G00.30.004,'B'\nS21.G00.40.001,'01012020'\nS90.G00.90.001,'17'\n", "", -1);
        assertEquals(List.of("STR-03 S21.G00.30.006 6 1", "STR-05 S21.G00.40.003 10 1", "STR-04 S21.G00.30.006 13 2",
                "STR-03 S21.G00.40.003 16 2"), summary(anomalies));
        assertEquals("Mensuelle", anomalies.get(0).getDeclaration().getName());
        assertEquals("Fin de contrat", anomalies.get(3).getDeclaration().getName());
    }

    @Test
    public void placesBlocksByFieldOrder() throws Exception {
        final List<Anomaly> anomalies = run(HEAD + "S20.G00.05.001,'02'\nS20.G00.05.002,'032026'\n" + INDIVIDUAL
                // contract of the first individual, then back to the individual (004 after 002)
                + "S21.G00.40.001,'01012020'\nS21.G00.40.003,'1'\nS21.G00.30.004,'B'\nS21.G00.30.006,'12031985'\n"
                // second contract without 003, then 002 after 006: a second individual
                + "S21.G00.40.001,'02022020'\nS21.G00.30.002,'C'\n"
                // the declaration is closed once the total is open
                + "S90.G00.90.001,'14'\nS21.G00.30.001,'1850375123456'\n", "", -1);
        assertEquals(List.of("STR-03 S21.G00.40.003 12 1", "STR-03 S21.G00.30.001 13 1", "STR-03 S21.G00.30.004 13 1",
                "STR-04 S21.G00.30.006 13 1", "STR-02 S21.G00.30.001 15 0"), summary(anomalies));
        assertEquals(6, anomalies.get(0).getIndividual().getLineNumber().intValue());
        assertEquals(13, anomalies.get(1).getIndividual().getLineNumber().intValue());
        assertEquals("2", MessageFile.getInstance().getReportProvider().getSalarieNbrAsString());
        assertEquals("1", MessageFile.getInstance().getReportProvider().getDeclarationNbrAsString());
    }

    @Test
    public void checksIntegrity() throws Exception {
        // Blank and whitespace-only lines and an empty quoted value all pass the integrity check,
        // while a value whose quote is never closed fails it.
        load(HEAD + "\n   \nS90.G00.90.001,''\n");
        assertTrue(new AutoCtrlValidator("", -1).validateIntegrity(new NullProgressMonitor(), null));
        load(HEAD + "S90.G00.90.001,'5\n");
        assertFalse(new AutoCtrlValidator("", -1).validateIntegrity(new NullProgressMonitor(), null));
        // An empty path and a directory both make the MessageFile constructor throw IOException.
        for (final File unreadable : new File[] {new File(""), new File(System.getProperty("java.io.tmpdir"))}) {
            try {
                new MessageFile(unreadable);
                fail(unreadable.getPath());
            } catch (final IOException e) {
                // expected
            }
        }
    }
}
