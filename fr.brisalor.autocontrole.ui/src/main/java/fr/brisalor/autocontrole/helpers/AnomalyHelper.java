/*
 * Questions on the anomalies of the current message file.
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.report.model.Anomaly;

import java.math.BigInteger;

public final class AnomalyHelper {

    private AnomalyHelper() {
    }

    /**
     * @return the kind of declaration holding the anomaly, null outside one
     */
    public static DeclarationDescription getDeclaration(final Anomaly anomaly) {
        return anomaly.getDeclaration();
    }

    /**
     * @return true for an anomaly inside an individual
     */
    public static boolean isIndividualContext(final Object object) {
        return object instanceof Anomaly && ((Anomaly) object).getIndividual() != null;
    }

    /**
     * @return the first anomaly of the current file on that line, null when none
     */
    public static Anomaly getFirstAnomalieWithLine(final BigInteger line) {
        if (MessageFile.getInstance() != null) {
            for (final Anomaly anomaly : MessageFile.getInstance().getAnomalies()) {
                if (line != null && line.equals(anomaly.getLineNumber())) {
                    return anomaly;
                }
            }
        }
        return null;
    }
}
