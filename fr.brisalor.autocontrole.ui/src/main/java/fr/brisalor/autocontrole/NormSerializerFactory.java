/*
 * The report formats offered by the export: XML (the default, the format of the report file the
 * validation writes) and CSV. Each content type has a label (its upper-case extension, shown in
 * the export page's format list) and an extension.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.saturne.validator.report.CsvReportSerializer;
import fr.brisalor.saturne.validator.report.XmlReportSerializer;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class NormSerializerFactory implements INormSerializerFactory {

    private static final String XML = "application/XML";
    private static final String CSV = "text/csv";

    public NormSerializerFactory() {
    }

    @Override
    public String getDefaultContentType() {
        return XML;
    }

    @Override
    public Set<String> getHandledContentTypes() {
        return new LinkedHashSet<String>(Arrays.asList(XML, CSV));
    }

    @Override
    public String getSerializerLabel(String contentType) {
        String extension = getSerializerExtension(contentType);
        return extension == null ? null : extension.toUpperCase();
    }

    @Override
    public String getSerializerExtension(String contentType) {
        if (XML.equals(contentType)) {
            return "xml";
        }
        if (CSV.equals(contentType)) {
            return "csv";
        }
        return null;
    }

    @Override
    public INormSerializer getNormSerializer(String contentType) {
        if (XML.equals(contentType)) {
            return () -> new XmlReportSerializer();
        }
        if (CSV.equals(contentType)) {
            return () -> new CsvReportSerializer();
        }
        return null;
    }
}
