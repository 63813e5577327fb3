/*
 * A field line of a message file.
 */
package fr.brisalor.saturne.validator.message.api;

import fr.brisalor.saturne.api.model.access.FieldDescription;

public interface IMessageField<T> extends IMessageElement {

    FieldDescription getStandardFieldDescription();

    T getValue();
}
