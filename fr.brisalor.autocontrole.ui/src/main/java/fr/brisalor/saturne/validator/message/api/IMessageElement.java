/*
 * An element read from a message file: a block occurrence or a field line.
 */
package fr.brisalor.saturne.validator.message.api;

import java.math.BigInteger;

public interface IMessageElement {

    /**
     * @return the block occurrence holding this element, null for the root of the message
     */
    IMessageBlock getParent();

    /**
     * @return the line of the element in the file (the first line for a block), 1-based
     */
    BigInteger getLineNumber();
}
