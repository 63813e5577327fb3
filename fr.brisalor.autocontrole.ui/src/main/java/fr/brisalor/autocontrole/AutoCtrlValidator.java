/*
 * Controls the current message file against the selected norm: parses it, runs the rules (syntax,
 * structure, usage refined by the kind of declaration, format, occurrences), factorizes and limits
 * the anomalies, keeps the report in the MessageFile and writes its XML report file.
 */
package fr.brisalor.autocontrole;

import fr.brisalor.autocontrole.exception.AutoCtrlException;
import fr.brisalor.autocontrole.exception.ExceptionKind;
import fr.brisalor.autocontrole.helpers.StandardHelper;
import fr.brisalor.autocontrole.models.MessageDescriptor;
import fr.brisalor.autocontrole.models.MessageFile;
import fr.brisalor.norme.common.validation.report.IReportLogger;
import fr.brisalor.saturne.Block;
import fr.brisalor.saturne.Declaration;
import fr.brisalor.saturne.Field;
import fr.brisalor.saturne.Standard;
import fr.brisalor.saturne.report.model.Anomaly;
import fr.brisalor.saturne.validator.message.MessageBlock;
import fr.brisalor.saturne.validator.message.MessageParser;
import fr.brisalor.saturne.validator.message.api.IMessageBlock;
import fr.brisalor.saturne.validator.message.api.IMessageElement;
import fr.brisalor.saturne.validator.message.api.IMessageField;
import fr.brisalor.saturne.validator.registry.NormDescriptor;
import fr.brisalor.saturne.validator.report.ReportResult;
import fr.brisalor.saturne.validator.report.SerializationException;
import fr.brisalor.saturne.validator.report.XmlReportSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The fields below maxAnomalie and factorizationThreshold hold one run's state: validate resets
 * them, and collect, check and add read them, so those helpers only make sense inside a validate
 * call.
 */
public class AutoCtrlValidator {

    /**
     * Any negative value turns off the cut in validate; otherwise only the first maxAnomalie
     * anomalies of the sorted, factorized list are kept, so 0 keeps none.
     */
    private final int maxAnomalie;
    private final int factorizationThreshold;

    // State of one validation
    private MessageDescriptor descriptor;
    private Standard standard;
    private List<Anomaly> anomalies;
    /**
     * Holds the occurrences of the declaration block, sorted by line; an anomaly's declaration
     * number is its 1-based index in this list.
     */
    private List<IMessageBlock> declarations;
    /**
     * Counts the occurrences of the individual block anywhere in the tree and goes into the report
     * as is.
     */
    private int individualCount;

    /**
     * @param maxAnomalie the number of anomalies kept, "" or "-1" for no limit
     * @param factorizationThreshold -1 keeps every anomaly; N >= 0 factorizes the anomalies sharing
     *            code and field when there are more than N of them
     */
    public AutoCtrlValidator(final String maxAnomalie, final Integer factorizationThreshold) {
        // Null or blank text gives IReportLogger.UNLIMITED_ERRORS; any other text is parsed, so
        // text that is not a number makes the constructor throw NumberFormatException.
        this.maxAnomalie = maxAnomalie == null || maxAnomalie.trim().isEmpty() ? IReportLogger.UNLIMITED_ERRORS
                : Integer.parseInt(maxAnomalie.trim());
        // Null becomes -1, which factorize reads as no factorization.
        this.factorizationThreshold = factorizationThreshold == null ? -1 : factorizationThreshold;
    }

    /**
     * Clears the previous report of the current file.
     */
    public void pepareValidationEnvironment(final IProgressMonitor monitor) {
        final MessageFile file = MessageFile.getInstance();
        if (file.getReportFile() != null) {
            // Deletes the previous temporary report from disk before the reference to it is
            // dropped.
            file.getReportFile().delete();
        }
        // validate sets the report again only after a successful write, so a failed run leaves no
        // report from the run before.
        file.setReport(null, null);
    }

    /**
     * @return true when every non-blank line of the current file has the syntax of a field line
     */
    public boolean validateIntegrity(final IProgressMonitor monitor, final NormDescriptor normDescriptor) {
        for (final String line : MessageFile.getInstance().getLines()) {
            // Stops at the first non-blank line that MessageParser.isWellFormed rejects; a file
            // with no lines, or only blank ones, passes.
            if (!line.trim().isEmpty() && !MessageParser.isWellFormed(line)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Controls the current file, 120 units of work on the monitor.
     */
    public void validate(final IProgressMonitor monitor) {
        final MessageFile file = MessageFile.getInstance();
        final StandardHelper helper = StandardHelper.getInstance();
        descriptor = helper.getMessageDescriptor();
        standard = helper.getStandardAccessor().getStandard();
        // Fresh lists and a zero count, so an instance used again does not carry over anomalies or
        // declarations.
        anomalies = new ArrayList<>();
        declarations = new ArrayList<>();
        individualCount = 0;

        monitor.subTask("Lecture du message");
        final MessageParser parser = new MessageParser(helper.getStandardAccessor());
        final MessageBlock root = parser.parse(file.getLines());
        // The whole tree is collected before any anomaly is added, because add numbers
        // declarations by their index in this list; sorting by line makes number 1 the first
        // declaration in the file.
        collect(root);
        declarations.sort(Comparator.comparing(IMessageBlock::getLineNumber));
        // The three worked calls add up to 30 + 60 + 30 = 120 units.
        monitor.worked(30);

        monitor.subTask("Contrôle des rubriques");
        // Parser problems become blocking anomalies before the tree rules run.
        for (final MessageParser.Problem problem : parser.getProblems()) {
            addProblem(problem);
        }
        check(root);
        // List.sort is stable, so anomalies on the same line keep their order, and each group that
        // factorize merges is represented by its earliest anomaly.
        anomalies.sort(Comparator.comparing(Anomaly::getLineNumber));
        // Counts the distinct declarations with at least one blocking anomaly. This runs on the
        // full list, before factorization and the cut, so anomalies that are hidden later still
        // mark their declaration as failing; number 0, outside any declaration, is left out.
        final Set<Integer> declarationsKO = new HashSet<>();
        for (final Anomaly anomaly : anomalies) {
            if (anomaly.isBlocking() && anomaly.getDeclarationNumber() > 0) {
                declarationsKO.add(anomaly.getDeclarationNumber());
            }
        }
        List<Anomaly> kept = factorize(anomalies);
        if (maxAnomalie >= 0 && kept.size() > maxAnomalie) {
            // Example: with 250 kept and maxAnomalie 100, the first 100 by line stay; the sublist
            // is copied so the result is not a view over the larger list.
            kept = new ArrayList<>(kept.subList(0, maxAnomalie));
        }
        monitor.worked(60);

        monitor.subTask("Écriture du rapport");
        // The report takes the file name, the norm id, the kept anomalies, the number of
        // declarations, the number of failing declarations and the number of individuals.
        final ReportResult result = new ReportResult(file.getInputFile().getName(),
                helper.getNormSelector().getCurrentNormIdUsed(), kept, declarations.size(), declarationsKO.size(),
                individualCount);
        try {
            final File report = File.createTempFile("rapport", ".xml");
            // A new temporary file each run, deleted when the JVM exits;
            // pepareValidationEnvironment already deletes the previous one.
            report.deleteOnExit();
            // The stream is closed before setReport, so the file that the export copies is
            // complete.
            try (OutputStream out = new FileOutputStream(report)) {
                new XmlReportSerializer().serialize(result, out);
            }
            file.setReport(result, report);
        } catch (IOException | SerializationException e) {
            // Write and serializer failures both come out as an unchecked AutoCtrlException; the
            // report stays cleared.
            throw new AutoCtrlException(ExceptionKind.ERROR_CANNOT_WRITE_REPORT, e);
        }
        monitor.worked(30);
    }

    /**
     * Gathers the declarations and counts the individuals.
     */
    private void collect(final IMessageBlock occurrence) {
        // The root occurrence has no block description and is only walked through.
        if (occurrence.getStandardBlockDescription() != null) {
            final String id = occurrence.getStandardBlockDescription().getFullQualifiedId();
            // The two tests are independent, so one block that matches both ids is counted as a
            // declaration and as an individual.
            if (id.equals(descriptor.getDeclarationBlock())) {
                declarations.add(occurrence);
            }
            if (id.equals(descriptor.getIndividualBlock())) {
                individualCount++;
            }
        }
        for (final List<IMessageBlock> group : occurrence.getChildren()) {
            for (final IMessageBlock child : group) {
                collect(child);
            }
        }
    }

    private void addProblem(final MessageParser.Problem problem) {
        String message;
        // SYNTAX and UNKNOWN_FIELD have their own texts; any other code is handled as a misplaced
        // block, whose parent id comes from the container of problem.field's block.
        if (MessageParser.SYNTAX.equals(problem.code)) {
            message = "Ligne mal formée : le format attendu est <bloc>.<rubrique>,'<valeur>'.";
        } else if (MessageParser.UNKNOWN_FIELD.equals(problem.code)) {
            message = String.format("Rubrique %s inconnue de la norme.", problem.key);
        } else {
            final Block block = problem.field.getBlock();
            message = String.format("Bloc %s (%s) hors de sa place : aucun bloc %s n'est ouvert.", block.getId(),
                    block.getName(), ((Block) block.eContainer()).getId());
        }
        // Every parser problem is blocking; problem.context is the holder that places it in a
        // declaration and an individual.
        add(true, problem.code, message, problem.lineNumber, problem.key, problem.value, problem.field, null,
                problem.context);
    }

    /**
     * Runs the field and occurrence rules on an occurrence and its sub-blocks.
     */
    private void check(final MessageBlock occurrence) {
        final List<Block> subBlocks;
        // The root has no description, so its sub-blocks are the standard's top-level blocks and
        // no field rules apply to it.
        if (occurrence.getStandardBlockDescription() == null) {
            subBlocks = standard.getBlocks();
        } else {
            final Block block = (Block) occurrence.getStandardBlockDescription();
            checkFields(occurrence, block);
            subBlocks = block.getBlocks();
        }
        for (final Block subBlock : subBlocks) {
            final List<IMessageBlock> occurrences = occurrence.getOccurrences(subBlock);
            if (occurrences.size() < subBlock.getMin()) {
                // A missing block has no line of its own, so STR-06 points at the parent
                // occurrence.
                add(true, "STR-06", String.format("Bloc %s (%s) : %d occurrence(s), au moins %d attendue(s).",
                        subBlock.getId(), subBlock.getName(), occurrences.size(), subBlock.getMin()),
                        occurrence.getLineNumber(), subBlock.getId(), null, subBlock, occurrence, occurrence);
            }
            // A negative max means no upper bound. Example: with max 2 and 3 occurrences, STR-07
            // is placed on the occurrence at index 2, the first one over the limit.
            if (subBlock.getMax() >= 0 && occurrences.size() > subBlock.getMax()) {
                final IMessageBlock extra = occurrences.get(subBlock.getMax());
                add(true, "STR-07", String.format("Bloc %s (%s) : %d occurrences, au plus %d attendue(s).",
                        subBlock.getId(), subBlock.getName(), occurrences.size(), subBlock.getMax()),
                        extra.getLineNumber(), subBlock.getId(), null, subBlock, extra, extra);
            }
        }
        for (final List<IMessageBlock> group : occurrence.getChildren()) {
            for (final IMessageBlock child : group) {
                // The cast relies on every child in the parsed tree being a MessageBlock.
                check((MessageBlock) child);
            }
        }
    }

    private void checkFields(final MessageBlock occurrence, final Block block) {
        // Usage comes from the kind of declaration holding the occurrence when there is one, and
        // otherwise from the field's own usage.
        final Declaration kind = kindOf(ancestor(occurrence, descriptor.getDeclarationBlock()));
        for (final Field field : block.getFields()) {
            final String usage = kind == null ? field.getUsage() : kind.getUsage(field);
            final IMessageField<?> present = find(occurrence, field.getFullQualifiedId());
            final String label = field.getFullQualifiedId() + " (" + field.getName() + ")";
            if (present == null) {
                if ("MANDATORY".equals(usage)) {
                    add(true, "STR-03", "Rubrique obligatoire absente : " + label + ".", occurrence.getLineNumber(),
                            field.getFullQualifiedId(), null, field, occurrence, occurrence);
                } else if ("RECOMMENDED".equals(usage)) {
                    add(false, "STR-04", "Rubrique recommandée absente : " + label + ".", occurrence.getLineNumber(),
                            field.getFullQualifiedId(), null, field, occurrence, occurrence);
                }
                // An absent field can only raise STR-03 (blocking) or STR-04 (not blocking);
                // continue skips the value checks, which need a present field.
                continue;
            }
            // String.valueOf turns a null value into the text "null", which is then checked
            // against the format.
            final String value = String.valueOf(present.getValue());
            // A forbidden field is reported once and its format is not checked. The format is a
            // regular expression that must match the whole value, and a null or empty format skips
            // the check.
            if ("FORBIDDEN".equals(usage)) {
                add(true, "STR-05", "Rubrique interdite présente : " + label + ".", present.getLineNumber(),
                        field.getFullQualifiedId(), value, field, present, occurrence);
            } else if (field.getFormat() != null && !field.getFormat().isEmpty() && !value.matches(field.getFormat())) {
                add(true, "FMT-01", String.format("Valeur '%s' non conforme au format %s de la rubrique %s.", value,
                        field.getFormat(), label), present.getLineNumber(), field.getFullQualifiedId(), value, field,
                        present, occurrence);
            }
        }
    }

    /**
     * Adds an anomaly placed in the declaration and the individual holding the given occurrence.
     */
    private void add(final boolean blocking, final String code, final String message, final BigInteger line,
            final String elementId, final String value, final Object normElement, final IMessageElement element,
            final IMessageBlock holder) {
        final Anomaly anomaly = new Anomaly(blocking, code, message, line, elementId, value, normElement, element);
        final IMessageBlock declaration = ancestor(holder, descriptor.getDeclarationBlock());
        if (declaration != null) {
            // The number is the 1-based position in the sorted declarations list, the same
            // numbering that validate counts for failing declarations.
            anomaly.setDeclarationNumber(declarations.indexOf(declaration) + 1);
            anomaly.setDeclaration(kindOf(declaration));
        }
        // Null when the holder is outside any individual, which AnomalyHelper.isIndividualContext
        // then reports as false.
        anomaly.setIndividual(ancestor(holder, descriptor.getIndividualBlock()));
        anomalies.add(anomaly);
    }

    /**
     * Anomalies sharing code and field id, when more than the threshold, become the first of them
     * with their count.
     */
    private List<Anomaly> factorize(final List<Anomaly> all) {
        if (factorizationThreshold < 0) {
            // A negative threshold returns the same list, unchanged.
            return all;
        }
        final Map<String, List<Anomaly>> groups = new HashMap<>();
        for (final Anomaly anomaly : all) {
            // Groups by code and element id joined with "|"; a null id is grouped under the text
            // "null".
            groups.computeIfAbsent(anomaly.getCode() + "|" + anomaly.getElementId(), k -> new ArrayList<>())
                    .add(anomaly);
        }
        final List<Anomaly> kept = new ArrayList<>();
        // Walking the sorted list again keeps the line order in the result. Example with threshold
        // 2: two STR-03 on one field are both kept, while three become the first with "(3
        // occurrences)". Threshold 0 merges every group, so even a single anomaly gets "(1
        // occurrences)".
        for (final Anomaly anomaly : all) {
            final List<Anomaly> group = groups.get(anomaly.getCode() + "|" + anomaly.getElementId());
            if (group.size() <= factorizationThreshold) {
                kept.add(anomaly);
            } else if (group.get(0) == anomaly) {
                // The first anomaly of the group is changed in place, so the full list passed in
                // sees the new message too.
                anomaly.setOccurrences(group.size());
                anomaly.setMessage(anomaly.getMessage() + " (" + group.size() + " occurrences)");
                kept.add(anomaly);
            }
        }
        return kept;
    }

    /**
     * @return the occurrence of that block holding the given one (itself included), null when none
     */
    private static IMessageBlock ancestor(final IMessageBlock occurrence, final String blockId) {
        // Starts at the occurrence itself and follows getParent until it returns null.
        for (IMessageBlock block = occurrence; block != null; block = block.getParent()) {
            if (block.getStandardBlockDescription() != null
                    && block.getStandardBlockDescription().getFullQualifiedId().equals(blockId)) {
                return block;
            }
        }
        return null;
    }

    private static IMessageField<?> find(final IMessageBlock occurrence, final String fieldId) {
        for (final IMessageField<?> field : occurrence.getFields()) {
            // Returns the first field with that id; later fields with the same id are not looked
            // at.
            if (field.getStandardFieldDescription().getFullQualifiedId().equals(fieldId)) {
                return field;
            }
        }
        return null;
    }

    /**
     * @return the kind of declaration whose code is the value of the declaration field, null when none
     */
    private Declaration kindOf(final IMessageBlock declaration) {
        // A null declaration, or one without the declaration field, gives no kind.
        final IMessageField<?> field = declaration == null ? null : find(declaration, descriptor.getDeclarationField());
        if (field != null) {
            for (final Declaration kind : standard.getDeclarations()) {
                // Compares the value's text with each kind's code; the first kind that matches
                // wins.
                if (String.valueOf(field.getValue()).equals(kind.getCode())) {
                    return kind;
                }
            }
        }
        return null;
    }
}
