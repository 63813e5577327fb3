/*
 * A kind of declaration of the norm: it may make fields mandatory or forbidden.
 */
package fr.brisalor.saturne.api.model.access;

public interface DeclarationDescription {

    String getName();

    /**
     * @param field a field of the norm
     * @return the usage this kind of declaration gives the field, else the field's own usage
     */
    String getUsage(FieldDescription field);
}
