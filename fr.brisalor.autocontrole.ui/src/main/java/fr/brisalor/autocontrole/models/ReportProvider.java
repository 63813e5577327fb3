/*
 * The counts of a control report as the texts the main view shows.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.saturne.validator.report.ReportResult;

/**
 * Wraps one ReportResult and turns each of its counters into a decimal string with String.valueOf.
 * It keeps no counts of its own, so every getter reads the result again at the moment it is
 * called.
 */
public class ReportProvider {

    private final ReportResult result;

    public ReportProvider(final ReportResult result) {
        this.result = result;
    }

    public String getAnolamieNbrAsString() {
        // The anomaly total is the size of the anomaly list rather than a separate counter.
        return String.valueOf(result.getAnomalies().size());
    }

    public String getAnolamieBloquanteNbrAsString() {
        return String.valueOf(result.getBlockingCount());
    }

    public String getAvertissementNbrAsString() {
        return String.valueOf(result.getWarningCount());
    }

    public String getSalarieNbrAsString() {
        return String.valueOf(result.getIndividualCount());
    }

    public String getDeclarationNbrAsString() {
        return String.valueOf(result.getDeclarationCount());
    }

    /**
     * Derived value: total declarations minus those counted KO, e.g. 12 declarations with 3 KO
     * gives "9".
     */
    public String getDeclarationOKNbrAsString() {
        return String.valueOf(result.getDeclarationCount() - result.getDeclarationKOCount());
    }

    public String getDeclarationKONbrAsString() {
        return String.valueOf(result.getDeclarationKOCount());
    }
}
