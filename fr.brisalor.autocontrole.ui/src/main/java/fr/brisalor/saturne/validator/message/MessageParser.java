/*
 * Reads the lines of a message file (one field a line, <block id>.<field id>,'<value>') into a tree
 * of block occurrences under a root block. A line joins the current occurrence of its block when
 * its field id comes after the occurrence's last field (ids compare as text); otherwise it opens a
 * new occurrence under the nearest open occurrence of the block's parent block (the root for a top
 * block). Lines with a bad syntax, an unknown field or an out-of-place block are kept as problems
 * and left out of the tree.
 */
package fr.brisalor.saturne.validator.message;

import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.api.model.access.StandardAccessor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageParser {

    /** Bad line syntax */
    public static final String SYNTAX = "SYN-01";
    /** Field unknown to the norm */
    public static final String UNKNOWN_FIELD = "STR-01";
    /** Block whose parent block is not open */
    public static final String OUT_OF_PLACE = "STR-02";

    private static final Pattern LINE = Pattern.compile("([^,]+)\\.([^.,]+),'(.*)'");

    /**
     * A line left out of the message tree.
     */
    public static class Problem {
        public final String code;
        public final BigInteger lineNumber;
        /** The text before the comma, null for a bad syntax */
        public final String key;
        /** The value, the whole line for a bad syntax */
        public final String value;
        /** The field of the norm, null when unknown */
        public final Field field;
        /** The innermost open occurrence when the line was read */
        public final MessageBlock context;

        Problem(final String code, final BigInteger lineNumber, final String key, final String value,
                final Field field, final MessageBlock context) {
            this.code = code;
            this.lineNumber = lineNumber;
            this.key = key;
            this.value = value;
            this.field = field;
            this.context = context;
        }
    }

    private final StandardAccessor accessor;
    private final List<Problem> problems = new ArrayList<>();

    public MessageParser(final StandardAccessor accessor) {
        this.accessor = accessor;
    }

    /**
     * @return true when the line has the syntax <block id>.<field id>,'<value>'
     */
    public static boolean isWellFormed(final String line) {
        return LINE.matcher(line).matches();
    }

    /**
     * @return the root block of the message; blank lines are skipped
     */
    public MessageBlock parse(final List<String> lines) {
        final MessageBlock root = new MessageBlock(null, null, BigInteger.ONE);
        final List<MessageBlock> open = new ArrayList<>();
        open.add(root);
        for (int i = 0; i < lines.size(); i++) {
            final String line = lines.get(i);
            if (line.trim().isEmpty()) {
                continue;
            }
            final BigInteger lineNumber = BigInteger.valueOf(i + 1L);
            final MessageBlock current = open.get(open.size() - 1);
            final Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                problems.add(new Problem(SYNTAX, lineNumber, null, line, null, current));
                continue;
            }
            final String key = matcher.group(1) + "." + matcher.group(2);
            final String value = matcher.group(3);
            final Field field = accessor.getField(key);
            if (field == null) {
                problems.add(new Problem(UNKNOWN_FIELD, lineNumber, key, value, null, current));
                continue;
            }
            final Block block = field.getBlock();
            final int index = indexOf(open, block);
            if (index > 0 && lastFieldId(open.get(index)).compareTo(field.getId()) < 0) {
                open.subList(index + 1, open.size()).clear();
            } else {
                final int parentIndex = block.eContainer() instanceof Block ? indexOf(open, block.eContainer()) : 0;
                if (parentIndex < 0) {
                    problems.add(new Problem(OUT_OF_PLACE, lineNumber, key, value, field, current));
                    continue;
                }
                open.subList(parentIndex + 1, open.size()).clear();
                final MessageBlock parent = open.get(parentIndex);
                final MessageBlock occurrence = new MessageBlock(parent, block, lineNumber);
                parent.addChild(occurrence);
                open.add(occurrence);
            }
            final MessageBlock holder = open.get(open.size() - 1);
            holder.getFields().add(new MessageField(holder, field, value, lineNumber));
        }
        return root;
    }

    public List<Problem> getProblems() {
        return problems;
    }

    /**
     * @return the index of the open occurrence of that block, -1 when none is open
     */
    private static int indexOf(final List<MessageBlock> open, final Object block) {
        for (int i = open.size() - 1; i > 0; i--) {
            if (open.get(i).getStandardBlockDescription() == block) {
                return i;
            }
        }
        return -1;
    }

    private static String lastFieldId(final MessageBlock occurrence) {
        final List<?> fields = occurrence.getFields();
        return ((Field) ((MessageField) fields.get(fields.size() - 1)).getStandardFieldDescription()).getId();
    }
}
