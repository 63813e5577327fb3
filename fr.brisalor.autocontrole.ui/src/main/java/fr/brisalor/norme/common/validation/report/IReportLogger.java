/*
 * Limits of the anomalies kept in a report.
 */
package fr.brisalor.norme.common.validation.report;

public interface IReportLogger {

    /** No limit on the number of anomalies kept */
    int UNLIMITED_ERRORS = -1;
}
