/*
 * Writes a validation report as CSV (UTF-8, ';'-separated): a header row, then one row per anomaly
 * with its severity, code, line, declaration number, field or block id, value, message and
 * occurrence count. A value holding ';', a quote or a line break is quoted, its quotes doubled.
 */
package fr.brisalor.saturne.validator.report;

import fr.brisalor.saturne.report.model.Anomaly;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class CsvReportSerializer implements IReportSerializer {

    private static final String SEPARATOR = ";";
    private static final String LINE_END = "\r\n";
    private static final String HEADER = "Gravité;Code;Ligne;Déclaration;Élément;Valeur;Message;Occurrences";

    public CsvReportSerializer() {
    }

    @Override
    public void serialize(ReportResult result, OutputStream out) throws SerializationException {
        try {
            Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            writer.write(HEADER + LINE_END);
            for (Anomaly anomaly : result.getAnomalies()) {
                writer.write(String.join(SEPARATOR,
                    anomaly.isBlocking() ? "Bloquante" : "Avertissement",
                    cell(anomaly.getCode()),
                    cell(anomaly.getLineNumber()),
                    cell(anomaly.getDeclarationNumber()),
                    cell(anomaly.getElementId()),
                    cell(anomaly.getValue()),
                    cell(anomaly.getMessage()),
                    cell(anomaly.getOccurrences())) + LINE_END);
            }
            writer.flush();
        } catch (IOException e) {
            throw new SerializationException("Impossible d'écrire le rapport CSV.", e);
        }
    }

    /**
     * Null gives an empty cell; e.g. {@code a;"b"} gives {@code "a;""b"""}.
     */
    private static String cell(Object value) {
        if (value == null) {
            return "";
        }
        String text = value.toString();
        if (text.contains(SEPARATOR) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }
}
