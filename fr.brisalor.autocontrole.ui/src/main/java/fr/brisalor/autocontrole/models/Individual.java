/*
 * An individual of the message (an occurrence of the norm's individual block) with the kind of the
 * declaration holding it.
 */
package fr.brisalor.autocontrole.models;

import fr.brisalor.autocontrole.ui.providers.MessageIndividualTreeObject;
import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;

public class Individual {

    private final IMessageBlock block;
    private final DeclarationDescription declaration;

    public Individual(final IMessageBlock block, final DeclarationDescription declaration) {
        this.block = block;
        this.declaration = declaration;
    }

    /**
     * @return the tree object of the individual block, the input of the individual view
     */
    public MessageIndividualTreeObject getSubgroup() {
        return new MessageIndividualTreeObject(block, declaration);
    }
}
