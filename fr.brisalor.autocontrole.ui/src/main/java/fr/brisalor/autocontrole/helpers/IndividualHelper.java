/*
 * Questions on the rows of the individual view (MessageIndividualTreeObject of a field or a block).
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.ui.providers.MessageIndividualTreeObject;
import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageField;

import java.math.BigInteger;

public final class IndividualHelper {

    private IndividualHelper() {
    }

    public static boolean isAnomaly(final Object object) {
        return object instanceof Anomaly;
    }

    /**
     * @return true for a row holding a field
     */
    public static boolean isRubrique(final Object object) {
        return object instanceof MessageIndividualTreeObject
                && ((MessageIndividualTreeObject) object).getElement() instanceof IMessageField;
    }

    /**
     * @return true for a row holding a block occurrence
     */
    public static boolean isSousGroupe(final Object object) {
        return object instanceof MessageIndividualTreeObject
                && ((MessageIndividualTreeObject) object).getElement() instanceof IMessageBlock;
    }

    /**
     * @return the line of the row's element, null for anything else
     */
    public static BigInteger getLineNumber(final Object object) {
        if (object instanceof MessageIndividualTreeObject) {
            return ((MessageIndividualTreeObject) object).getElement().getLineNumber();
        }
        return null;
    }
}
