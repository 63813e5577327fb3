/*
 * Writes a validation report in one format.
 */
package fr.brisalor.saturne.validator.report;

import java.io.OutputStream;

public interface IReportSerializer {

    void serialize(ReportResult result, OutputStream out) throws SerializationException;
}
