/*
 * Writes a validation report as XML (UTF-8): a root element carrying the file, the norm and the
 * summary counts, then one element per anomaly with its severity, code, line, declaration number,
 * field or block id, value and occurrence count as attributes and its message as text. The
 * validation writes its report file with it, and the export copies that file as is.
 */
package fr.brisalor.saturne.validator.report;

import fr.brisalor.saturne.report.model.Anomaly;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XmlReportSerializer implements IReportSerializer {

    private static final String ENCODING = "UTF-8";

    public XmlReportSerializer() {
    }

    @Override
    public void serialize(ReportResult result, OutputStream out) throws SerializationException {
        try {
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, ENCODING);
            writer.writeStartDocument(ENCODING, "1.0");
            writer.writeCharacters("\n");
            writer.writeStartElement("rapport");
            writeAttribute(writer, "fichier", result.getFileName());
            writeAttribute(writer, "norme", result.getNormId());
            writeAttribute(writer, "declarations", result.getDeclarationCount());
            writeAttribute(writer, "declarationsKO", result.getDeclarationKOCount());
            writeAttribute(writer, "individus", result.getIndividualCount());
            writeAttribute(writer, "anomalies", result.getAnomalies().size());
            writeAttribute(writer, "bloquantes", result.getBlockingCount());
            writeAttribute(writer, "avertissements", result.getWarningCount());
            writer.writeCharacters("\n");
            for (Anomaly anomaly : result.getAnomalies()) {
                writer.writeCharacters("  ");
                writer.writeStartElement("anomalie");
                writeAttribute(writer, "gravite", anomaly.isBlocking() ? "BLOQUANTE" : "AVERTISSEMENT");
                writeAttribute(writer, "code", anomaly.getCode());
                writeAttribute(writer, "ligne", anomaly.getLineNumber());
                writeAttribute(writer, "declaration", anomaly.getDeclarationNumber());
                writeAttribute(writer, "element", anomaly.getElementId());
                writeAttribute(writer, "valeur", anomaly.getValue());
                writeAttribute(writer, "occurrences", anomaly.getOccurrences());
                if (anomaly.getMessage() != null) {
                    writer.writeCharacters(anomaly.getMessage());
                }
                writer.writeEndElement();
                writer.writeCharacters("\n");
            }
            writer.writeEndElement();
            writer.writeEndDocument();
            writer.close();
        } catch (XMLStreamException e) {
            throw new SerializationException("Impossible d'écrire le rapport XML.", e);
        }
    }

    /**
     * Writes nothing for a null value (an anomaly without value or line).
     */
    private static void writeAttribute(XMLStreamWriter writer, String name, Object value) throws XMLStreamException {
        if (value != null) {
            writer.writeAttribute(name, value.toString());
        }
    }
}
