/*
 * The selected norm as the application sees it (singleton built at start-up): its descriptor,
 * model, labels, icons, documentation, message descriptor and report serializers, and the rows of
 * the norm view's tree.
 */
package fr.brisalor.autocontrole.helpers;

import fr.brisalor.autocontrole.INormSelector;
import fr.brisalor.autocontrole.INormSerializerFactory;
import fr.brisalor.autocontrole.NormSerializerFactory;
import fr.brisalor.autocontrole.models.MessageDescriptor;
import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.Standard;
import fr.brisalor.saturne.api.model.access.StandardAccessor;
import fr.brisalor.saturne.editor.MessageTreeObject;
import fr.brisalor.saturne.validator.registry.NormDescriptor;
import fr.brisalor.saturne.validator.registry.NormRegistryException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;

public class StandardHelper {

    private static StandardHelper instance;

    private final INormSelector normSelector;
    private StandardAccessor standardAccessor;
    private MessageDescriptor messageDescriptor;
    private INormSerializerFactory serializerFactory;

    private StandardHelper(final INormSelector normSelector) {
        this.normSelector = normSelector;
    }

    /**
     * Replaces the helper by one over the given selector.
     */
    public static void createNewStandardHelper(final INormSelector normSelector) {
        instance = new StandardHelper(normSelector);
    }

    /**
     * @return the helper, null before createNewStandardHelper
     */
    public static StandardHelper getInstance() {
        return instance;
    }

    /**
     * Loads the selected norm: its model, its message descriptor and its serializer factory.
     */
    public void initializeClasses() throws NormRegistryException {
        standardAccessor = getNormDescriptor().getStandardAccessor();
        messageDescriptor = new MessageDescriptor(getNormDescriptor());
        serializerFactory = new NormSerializerFactory();
    }

    public INormSelector getNormSelector() {
        return normSelector;
    }

    public NormDescriptor getNormDescriptor() {
        return normSelector.getSelectedNorm();
    }

    public StandardAccessor getStandardAccessor() {
        return standardAccessor;
    }

    public String getApplicationLabel() {
        return getNormDescriptor().getApplicationLabel();
    }

    public URL getApplicationIcon16URL() {
        return getNormDescriptor().getIcon16URL();
    }

    public URL getApplicationIcon64URL() {
        return getNormDescriptor().getIcon64URL();
    }

    /**
     * @return the norm's documentation page as a file: URL, null when it has none or it cannot be
     *         extracted
     */
    public URL getApplicationUserDocumentationURL() {
        final URL url = getNormDescriptor().getDocumentationURL();
        if (url == null) {
            return null;
        }
        try {
            return FileLocator.toFileURL(url);
        } catch (final IOException e) {
            return null;
        }
    }

    public MessageDescriptor getMessageDescriptor() {
        return messageDescriptor;
    }

    public INormSerializerFactory getSerializerFactory() {
        return serializerFactory;
    }

    /**
     * Rows of the norm tree under an element.
     * @return for the Standard, its top blocks as tree objects; for the tree object of a block,
     *         its fields then its sub-blocks with the same declaration; for the tree object of a
     *         field, an empty array; otherwise null
     */
    public Object[] getCompositeArrayObject(final Object object) {
        final List<MessageTreeObject> rows = new ArrayList<MessageTreeObject>();
        if (object instanceof Standard) {
            for (final Block block : ((Standard) object).getBlocks()) {
                rows.add(new MessageTreeObject(block, null));
            }
            return rows.toArray();
        }
        if (object instanceof MessageTreeObject) {
            final Object element = ((MessageTreeObject) object).getElement();
            final Declaration declaration = ((MessageTreeObject) object).getDeclaration();
            if (element instanceof Block) {
                for (final Field field : ((Block) element).getFields()) {
                    rows.add(new MessageTreeObject(field, declaration));
                }
                for (final Block block : ((Block) element).getBlocks()) {
                    rows.add(new MessageTreeObject(block, declaration));
                }
                return rows.toArray();
            }
            if (element instanceof Field) {
                return rows.toArray();
            }
        }
        return null;
    }
}
