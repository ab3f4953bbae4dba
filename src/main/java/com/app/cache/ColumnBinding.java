/*
 * Binds one column of a DataSet to a GUI component, for reading and writing its cells. The
 * renderer and editor are built lazily from the column's data type and then cached. When the
 * column has a paint listener, each is wrapped in a site object that the listener adjusts before
 * every use. All reads and parses go through one shared ColumnVariant, so each read overwrites the
 * Variant an earlier call returned. Row operations first move the dataset cursor to the target
 * row. Caught failures go to the static error helpers, which notify registered exception listeners
 * or open an error dialog.
 */
package com.app.cache;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnPaintListener;
import com.borland.dx.dataset.ColumnVariant;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ExceptionEvent;
import com.borland.dx.dataset.MatrixData;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.text.ItemEditMask;

import com.app.gui.widgets.ErrorDialog;
import com.app.gui.widgets.MaskedEditor;
import com.app.gui.widgets.PickListEditor;
import com.b.b.border.CheckBoxIcon;
import com.b.b.border.DecoratedRenderer;
import com.b.b.border.DefaultFormat;
import com.b.b.border.EditorSite;
import com.b.b.border.BooleanValue;
import com.b.b.border.FileInputCanvas;
import com.b.b.border.FocusHighlighter;
import com.b.b.border.ImagePainter;
import com.b.b.border.RendererSite;

import java.awt.Component;
import java.awt.Frame;
import java.io.InputStream;

public class ColumnBinding
{
        private DataSet dataSet;
        private Column column;
        private Component component;
        /**
         * Starts as the column's own item painter, which may be null. After the first build it
         * holds the outermost wrapper, so later calls return the same object.
         */
        private Renderer painter;
        /**
         * The RendererSite handed to the paint listener. It exists only when a listener was found.
         */
        private RendererSite paintWrapper;
        private EditorSite editWrapper;
        /**
         * Shared by the painter and editor paths. It is fetched only inside the build branch of
         * resolvePainter or getEditor, so it stays null until one of them builds something.
         */
        private ColumnPaintListener paintListener;
        private CellEditor editor;
        /**
         * The single value holder reused by every read and parse in this class.
         */
        private ColumnVariant variant;

        ColumnBinding(DataSet dataSet, Column column, Component component)
        {
            this.dataSet = dataSet;
            this.column = column;
            this.component = component;
            this.variant = new ColumnVariant(column, dataSet);
            // These casts require the column's item editor and painter to be a CellEditor and a
            // Renderer, or null. Anything else throws ClassCastException while constructing the
            // binding.
            this.editor = (CellEditor) column.getItemEditor();
            this.painter = (Renderer) column.getItemPainter();
        }

        DataSet getDataSet()
        {
            return this.dataSet;
        }

        Column getColumn()
        {
            return this.column;
        }

        /**
         * Resolves against the row under the dataset cursor.
         */
        Renderer getPainter(Object value)
        {
            return resolvePainter(this.dataSet.getRow(), value);
        }

        Renderer resolvePainter(int row, Object value)
        {
            // Built only once. Data types 17 and default get a DefaultFormat using the column
            // formatter, 11 gets a CheckBoxIcon and 12 gets an ImagePainter. Each is wrapped in a
            // DecoratedRenderer and then a FocusHighlighter. With a listener, a RendererSite sits
            // between them: for type 11 the chain is FocusHighlighter, then RendererSite, then
            // DecoratedRenderer, then CheckBoxIcon.
            if (this.painter == null)
            {
                switch (this.column.getDataType())
                {
                    case 17:
                        this.painter = new DefaultFormat(this.column.getFormatter());
                        break;
                    case 11:
                        this.painter = new CheckBoxIcon();
                        break;
                    case 12:
                        this.painter = new ImagePainter();

                        break;
                    default:
                        this.painter = new DefaultFormat(this.column.getFormatter());
                }

                this.paintListener = this.column.getColumnPaintListener();
                if (this.paintListener != null)
                {
                    this.paintWrapper = new RendererSite(new DecoratedRenderer(this.painter));
                    this.painter = new FocusHighlighter(this.paintWrapper);
                }
                else
                {
                    this.painter = new FocusHighlighter(new DecoratedRenderer(this.painter));
                }
            }

            // The listener may have been picked up by getEditor while the painter came from the
            // column and skipped the build branch. In that case the site is added here on first
            // need.
            if (this.paintListener != null)
            {
                if (this.paintWrapper == null)
                {
                    this.paintWrapper = new RendererSite(new DecoratedRenderer(this.painter));
                    this.painter = new FocusHighlighter(this.paintWrapper);
                }
                // The site is reset before every callback, so the listener starts from the reset
                // state and not from what it set for the previous cell.
                this.paintWrapper.reset();
                // The value is cast to Variant, so callers must pass a Variant or null.
                this.paintListener.painting(this.dataSet, this.column, this.variant, (Variant) value, this.paintWrapper);
            }
            return this.painter;
        }

        CellEditor getEditor()
        {
            if (this.editor == null)
            {
                // Built once. Type 11 gets a BooleanValue and type 12 a FileInputCanvas. Any other
                // type gets a pick-mode PickListEditor when the column has a pick list, otherwise
                // a MaskedEditor with the column formatter and edit mask, where the mask may be
                // null.
                switch (this.column.getDataType())
                {
                    case 11:
                        this.editor = new BooleanValue();
                        break;
                    case 12:
                        this.editor = new FileInputCanvas();
                        break;
                    default:
                        if (this.column.getPickList() != null)
                        {
                            PickListEditor editor = new PickListEditor();
                            editor.setPickMode(true);
                            this.editor = editor;
                        }
                        else
                        {
                            ItemEditMask itemEditMask = this.column.getEditMasker();
                            if ((this.column.getDataType() == 16) && (itemEditMask == null))
                            {
                                // the precision is read but not used
                                this.column.getPrecision();
                            }
                            this.editor = new MaskedEditor(this.column.getFormatter(), itemEditMask);
                        }
                }
                this.paintListener = this.column.getColumnPaintListener();
                if (this.paintListener != null)
                {
                    this.editWrapper = new EditorSite(this.editor);
                    this.editor = this.editWrapper;
                }
            }

            if (this.paintListener != null)
            {
                // The listener may have been picked up by resolvePainter while the editor came
                // from the column, so the EditorSite is inserted lazily here.
                if (this.editWrapper == null)
                {
                    this.editWrapper = new EditorSite(this.editor);
                    this.editor = this.editWrapper;
                }
                this.editWrapper.reset();
                this.paintListener.editing(this.dataSet, this.column, this.editWrapper);
            }
            return this.editor;
        }

        /**
         * Registers on the whole dataset, so the listener hears about every column, not only this
         * one.
         */
        final void addDataChangeListener(DataChangeListener listener)
        {
            this.dataSet.addDataChangeListener(listener);
        }

        final void addNavigationListener(NavigationListener listener)
        {
            this.dataSet.addNavigationListener(listener);
        }

        final void reportError(Exception ex)
        {
            dispatchException(this.dataSet, this.component, ex);
        }

        /**
         * On failure the error is reported and the shared variant is set to unassigned null, so
         * the result is never null.
         */
        final Variant getDisplayValue()
        {
            try
            {
                this.dataSet.getDisplayVariant(this.column.getOrdinal(), this.dataSet.getRow(), this.variant);
                return this.variant;
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
            this.variant.setUnassignedNull();
            return this.variant;
        }

        final Variant getValueAt(int row)
        {
            // Returns null only when no column is bound; otherwise the result is the shared
            // variant, as in getDisplayValue.
            if (this.column == null) return null;
            try
            {
                this.dataSet.getDisplayVariant(this.column.getOrdinal(), row, this.variant);
                return this.variant;
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
            this.variant.setUnassignedNull();
            return this.variant;
        }

        final int getRowCount()
        {
            try
            {
                return this.dataSet.getRowCount();
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
            // Reached only after a reported failure, so callers see an empty grid instead of an
            // exception.
            return 0;
        }

        final boolean startEditing(boolean append)
        {
            return startEditingRow(this.dataSet.getRow(), append);
        }

        final boolean startEditingRow(int row, boolean append)
        {
            // A non-editable column yields false without any error report.
            if (!this.column.isEditable()) return false;
            try
            {
                // The cursor move stays in effect even if starting the edit fails afterwards. Only
                // DataSetException is caught here; other exceptions reach the caller.
                if (row != this.dataSet.getRow()) this.dataSet.goToRow(row);
                // append selects startEdit; otherwise startEditCheck is used.
                if (append)
                {
                    this.dataSet.startEdit(this.column);
                }
                else
                {
                    this.dataSet.startEditCheck(this.column);
                }
                return true;
            }
            catch (DataSetException ex)
            {
                reportError(ex);
            }
            return false;
        }

        private final void setDisplayValue(Variant value)
                throws DataSetException
        {
            int ordinal = this.column.getOrdinal();
            this.dataSet.setDisplayVariant(ordinal, value);
        }

        final void setValue(Object value)
        {
            try
            {
                // The order of checks decides how a value is written. A Variant is stored directly
                // and an InputStream is streamed into the column. A ReadRow copies the pick-list
                // columns into the destination columns of the current row, but only when the
                // column has a pick list; otherwise it falls through and is parsed from its
                // toString like any other object.
                if ((value instanceof Variant))
                {
                    setDisplayValue((Variant) value);
                    return;
                }
                if ((value instanceof InputStream))
                {
                    this.dataSet.setInputStream(this.column.getOrdinal(), (InputStream) value);
                    return;
                }
                if ((value instanceof ReadRow))
                {
                    PickListDescriptor dsc = this.column.getPickList();
                    if (dsc != null)
                    {
                        dsc = this.column.getPickList();
                        ReadRow.copyTo(dsc.getPickListColumns(), (ReadRow) value, dsc.getDestinationColumns(), this.dataSet);
                        return;
                    }
                }
                if (value != null)
                {
                    // For a value such as the String "abc", the column formatter parses the text
                    // into the shared variant, which is then stored as the display value.
                    this.column.getFormatter().parse(value.toString(), this.variant);
                    setDisplayValue(this.variant);
                    return;
                }
                // A null value stores an assigned null rather than leaving the cell unassigned.
                this.variant.setAssignedNull();
                this.dataSet.setVariant(this.column.getOrdinal(), this.variant);
            }
            catch (Exception ex)
            {
                // The error is shown first and then an IllegalArgumentException with no message is
                // thrown, so callers get both the report and the exception.
                reportError(ex);
                throw new IllegalArgumentException();
            }
        }

        final void setValueAt(int row, Object value)
        {
            // If navigation fails, the failure is reported and nothing is written. Failures inside
            // setValue still propagate as IllegalArgumentException.
            if (row != this.dataSet.getRow()) try
            {
                this.dataSet.goToRow(row);
            }
            catch (DataSetException ex)
            {
                reportError(ex);
                return;
            }
            setValue(value);
        }

        void insertRowAt(int row)
        {
            try
            {
                if (row != this.dataSet.getRow()) this.dataSet.goToRow(row);
                // Moves to the given row, then calls insertRow with true. appendRow passes false
                // instead, after moving to the last row.
                this.dataSet.insertRow(true);
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
        }

        final void appendRow()
        {
            try
            {
                if (!this.dataSet.atLast())
                {
                    StorageDataSet storageDataSet = this.dataSet.getStorageDataSet();
                    // nothing is inserted when the storage provides more data
                    if (storageDataSet.provideMoreData())
                    {
                        return;
                    }
                    // The storage had no more data, so the new row is inserted from the last row.
                    this.dataSet.last();
                }
                this.dataSet.insertRow(false);
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
        }

        final void deleteRowAt(int row)
        {
            try
            {
                if (row != this.dataSet.getRow()) this.dataSet.goToRow(row);
                this.dataSet.deleteRow();
            }
            catch (Exception ex)
            {
                reportError(ex);
            }
        }

        /**
         * Climbs the parent chain to the nearest Frame. Without one it returns a new Frame, so the
         * result is never null.
         */
        private static final Frame findFrame(Component component)
        {
            for (Component comp = component; comp != null; comp = comp.getParent())
            {
                if ((comp instanceof Frame))
                {
                    return (Frame) comp;
                }
            }
            return new Frame();
        }

        public static final void showException(DataSet dataSet, Component component, Exception ex, boolean lgc)
        {
            Frame frame = findFrame(component);
            // Registered exception listeners take precedence: they receive an ExceptionEvent and
            // nothing else is shown.
            if (DataSetException.getExceptionListeners() != null)
            {
                DataSetException.getExceptionListeners().dispatch(new ExceptionEvent(dataSet, component, ex));
                return;
            }
            // With a dataset, a false return from MatrixData.displayError stops here and no dialog
            // appears.
            if ((dataSet != null) && !MatrixData.displayError(dataSet, ex)) return;
            // A dialog opens only when no ErrorDialog is currently open, so errors arriving while
            // one is showing are not displayed. lgc is passed through to the dialog.
            if ((frame != null) && (ErrorDialog.getOpenCount() < 1))
            {
                new ErrorDialog(frame, Messages.errorTitle, ex, lgc).setVisible(true);
            }
        }

        /**
         * Convenience forms of showException. This form and showError pass false for lgc, and the
         * forms without a dataset skip the displayError check.
         */
        public static final void dispatchException(DataSet dataSet, Component component, Exception ex)
        {
            showException(dataSet, component, ex, false);
        }

        public static final void showExceptionFor(Component component, Exception ex, boolean lgc)
        {
            showException(null, component, ex, lgc);
        }

        public static final void showError(Exception ex)
        {
            dispatchException(null, null, ex);
        }

        public static final void showErrorFlag(Exception ex, boolean lgc)
        {
            showException(null, null, ex, lgc);
        }
}
