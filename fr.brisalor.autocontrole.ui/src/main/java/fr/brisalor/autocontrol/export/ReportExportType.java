/*
 * The format of the report file the validation writes, which the export copies as is; its
 * extension is the one the export page proposes first.
 */
package fr.brisalor.autocontrol.export;

public enum ReportExportType {

    XML("xml");

    private final String extension;

    ReportExportType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public static ReportExportType getDefault() {
        return XML;
    }
}
