/*
 * An anomaly found by the control: its severity, rule code, message and line, the field or block
 * it is about (in the norm and in the message), and its place (declaration, individual).
 */
package fr.brisalor.saturne.report.model;

import fr.brisalor.saturne.api.model.access.DeclarationDescription;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageElement;

import java.math.BigInteger;

public class Anomaly {

    private final boolean blocking;
    private final String code;
    private String message;
    private final BigInteger lineNumber;
    private final String elementId;
    private final String value;
    private final Object normElement;
    private final IMessageElement messageElement;
    private int declarationNumber;
    private DeclarationDescription declaration;
    private IMessageBlock individual;
    private int occurrences = 1;

    /**
     * @param elementId full qualified id of the field or block, null when unknown
     * @param normElement the Field or Block of the norm, null when unknown
     * @param messageElement the element of the message, null for a line left out of the message tree
     */
    public Anomaly(final boolean blocking, final String code, final String message, final BigInteger lineNumber,
            final String elementId, final String value, final Object normElement, final IMessageElement messageElement) {
        this.blocking = blocking;
        this.code = code;
        this.message = message;
        this.lineNumber = lineNumber;
        this.elementId = elementId;
        this.value = value;
        this.normElement = normElement;
        this.messageElement = messageElement;
    }

    public boolean isBlocking() {
        return blocking;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public BigInteger getLineNumber() {
        return lineNumber;
    }

    public String getElementId() {
        return elementId;
    }

    public String getValue() {
        return value;
    }

    public int getDeclarationNumber() {
        return declarationNumber;
    }

    public void setDeclarationNumber(final int declarationNumber) {
        this.declarationNumber = declarationNumber;
    }

    public DeclarationDescription getDeclaration() {
        return declaration;
    }

    public void setDeclaration(final DeclarationDescription declaration) {
        this.declaration = declaration;
    }

    public IMessageBlock getIndividual() {
        return individual;
    }

    public void setIndividual(final IMessageBlock individual) {
        this.individual = individual;
    }

    public IMessageElement getMessageElement() {
        return messageElement;
    }

    public Object getNormElement() {
        return normElement;
    }

    public int getOccurrences() {
        return occurrences;
    }

    public void setOccurrences(final int occurrences) {
        this.occurrences = occurrences;
    }
}
