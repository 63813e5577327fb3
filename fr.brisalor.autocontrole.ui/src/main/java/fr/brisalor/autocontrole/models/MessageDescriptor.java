/*
 * What the message parser and the providers need to know of the selected norm: how an individual
 * is named and found, and which block and field make a declaration.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.saturne.validator.registry.NormDescriptor;

import java.util.List;

public class MessageDescriptor {

    private final NormDescriptor normDescriptor;

    public MessageDescriptor(final NormDescriptor normDescriptor) {
        this.normDescriptor = normDescriptor;
    }

    public String getIndividualLabel() {
        return normDescriptor.getIndividualLabel();
    }

    public String getIndividualBlock() {
        return normDescriptor.getIndividualBlock();
    }

    public List<String> getIdentityFields() {
        return normDescriptor.getIdentityFields();
    }

    public String getDeclarationBlock() {
        return normDescriptor.getDeclarationBlock();
    }

    public String getDeclarationField() {
        return normDescriptor.getDeclarationField();
    }
}
