package unnamed;

/**
 * The eraser canvas as its activity holds it (EraserActivity.listener); EraserFragment implements
 * it and the activity casts it back for undo and redo.
 */
public interface EditorListener {
}
