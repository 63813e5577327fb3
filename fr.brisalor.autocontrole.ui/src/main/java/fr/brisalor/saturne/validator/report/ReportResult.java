/*
 * The result of the control of one message file: the anomalies kept and the counts of
 * declarations, declarations with a blocking anomaly and individuals.
 */
package fr.brisalor.saturne.validator.report;

import fr.brisalor.saturne.report.model.Anomaly;

import java.util.List;

/**
 * All fields are final. The anomaly list is stored as passed, and the blocking and warning counts
 * are worked out from it on each call rather than stored.
 */
public class ReportResult {

    private final String fileName;
    private final String normId;
    private final List<Anomaly> anomalies;
    private final int declarationCount;
    private final int declarationKOCount;
    private final int individualCount;

    /**
     * The counts are taken as given and are not checked against the anomalies. The caller must
     * supply declarationKOCount no greater than declarationCount.
     */
    public ReportResult(final String fileName, final String normId, final List<Anomaly> anomalies,
            final int declarationCount, final int declarationKOCount, final int individualCount) {
        this.fileName = fileName;
        this.normId = normId;
        this.anomalies = anomalies;
        this.declarationCount = declarationCount;
        this.declarationKOCount = declarationKOCount;
        this.individualCount = individualCount;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNormId() {
        return normId;
    }

    public List<Anomaly> getAnomalies() {
        return anomalies;
    }

    public int getDeclarationCount() {
        return declarationCount;
    }

    public int getDeclarationKOCount() {
        return declarationKOCount;
    }

    public int getIndividualCount() {
        return individualCount;
    }

    /**
     * Scans the whole list on each call. getWarningCount calls it too, so each of the two costs
     * one pass.
     */
    public int getBlockingCount() {
        int count = 0;
        for (final Anomaly anomaly : anomalies) {
            if (anomaly.isBlocking()) {
                count++;
            }
        }
        return count;
    }

    public int getWarningCount() {
        // Every anomaly that is not blocking counts as a warning. For example, 9 anomalies with 8
        // blocking give 1, as in AutoCtrlValidatorTest.controlsAMessage.
        return anomalies.size() - getBlockingCount();
    }
}
