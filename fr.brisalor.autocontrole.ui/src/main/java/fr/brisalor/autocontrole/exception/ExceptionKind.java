/*
 * Kinds of failure of the autocontrol, each with the French message shown to the user.
 */
package fr.brisalor.autocontrole.exception;

/**
 * AutoCtrlException passes the message of its kind to RuntimeException, so the exception's
 * getMessage returns the text defined here.
 */
public enum ExceptionKind {

    ERROR_CANNOT_RETRIEVE_BUNDLE("Impossible de charger la norme sélectionnée."),
    ERROR_CANNOT_READ_FILE("Impossible de lire le fichier à contrôler."),
    /**
     * Thrown by AutoCtrlValidator.validate when the temporary XML report cannot be created,
     * written or serialized.
     */
    ERROR_CANNOT_WRITE_REPORT("Impossible d'écrire le rapport de contrôle."),
    ERROR_TECHNIC_VALIDATION("Erreur technique lors du contrôle du fichier."),
    ERROR_TECHNIC_EXPORT("Erreur technique lors de l'export du rapport."),
    CANNOT_EXPORT_XML("Impossible d'exporter le rapport."),
    ERROR_OPENING_ERROR_LOG("Impossible d'ouvrir la vue des erreurs."),
    ERROR_PRINCIPALVIEW_INITIALIZATION("Erreur lors de l'initialisation de la vue principale."),
    ERROR_PRINCIPAL_VIEW_REFRESH("Erreur lors de la mise à jour de la vue principale."),
    ERROR_NORME_VIEW_INITIALIZATION("Erreur lors de l'initialisation de la vue de la norme."),
    ERROR_NORME_VIEW_REFRESH("Erreur lors de la mise à jour de la vue de la norme."),
    ERROR_INDIVIDUAL_VIEW_INITIALIZATION("Erreur lors de l'initialisation de la vue individu."),
    ERROR_INDIVIDUAL_VIEW_REFRESH("Erreur lors de la mise à jour de la vue individu.");

    /**
     * Set once by the constructor and never changed, so each kind always shows the same text.
     */
    private final String message;

    private ExceptionKind(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
