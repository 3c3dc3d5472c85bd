/*
 * Keeps the editor's layer views in a list, and remembers the last shape, text and image layer
 * handed to it. Whichever of setShapeItem, setImageLayer or setTextItem ran last decides what
 * getCurrentItem returns. Other screens read the current item to act on it. They also toggle the
 * panel through showPanel, hidePanel and isPanelShown, and ask the activity to open a tool panel.
 * The remove methods take a view out of both the list and the container, and moveToFront reorders
 * the list.
 */
package creator.logo.maker.scopic.editor;

import android.view.View;
import android.view.ViewGroup;

import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.EditorPanel;
import creator.logo.maker.scopic.customview.ImageLayerView;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.customview.StickerTextView;
import creator.logo.maker.scopic.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ItemController {
    /**
     * Only the three setters assign this; exitEditMode and the remove methods leave it unchanged.
     */
    private View currentItem;
    private ShapeImageView shapeItem;
    private StickerTextView textItem;
    /**
     * Insertion order, except that moveToFront moves a view to the end; addItem does not check for
     * duplicates.
     */
    private List<View> items;
    private ViewGroup container;
    private MainActivity activity;
    private EditorPanel panel;
    private ImageLayerView imageLayer;
    public int shapeCount = 0;
    public int textCount = 0;

    public ItemController(MainActivity activity, ViewGroup container,
                          EditorPanel panel) {
        this.activity = activity;
        this.container = container;
        this.panel = panel;
        items = new ArrayList<View>();
    }
    public void showPanel()
    {
        // With a null panel, showPanel and hidePanel do nothing.
        if(panel == null)
            return;
        panel.setVisibility(View.VISIBLE);
    }
    public void  addItem(View item)
    {
        items.add(item);
    }
    public void setShapeItem(ShapeImageView shapeItem)
    {
        this.shapeItem = shapeItem;
        currentItem = shapeItem;
    }
    public void setImageLayer(ImageLayerView imageLayer)
    {
        this.imageLayer = imageLayer;
        currentItem = imageLayer;
    }

    public void setTextItem(StickerTextView textItem) {
        this.textItem = textItem;
        currentItem = textItem;
    }

    public void hidePanel()
    {
        if(panel == null)
            return;
        panel.setVisibility(View.GONE);
    }
    public void moveToFront(View view)
    {
        // Only the first occurrence is removed, then the view is appended, e.g. [A, B, C] with A
        // becomes [B, C, A]; a view not in the list is simply appended.
        items.remove(view);
        items.add(view);
    }
    public ShapeImageView getShapeItem() {
        return shapeItem;
    }

    public StickerTextView getTextItem() {
        return textItem;
    }
    public void exitEditMode()
    {
        // Each remembered view is reset on its own and a null one is skipped, so this works with
        // any mix of items set.
        if(textItem != null)
        {
            textItem.setBoxClearBackground();
        }
        if(shapeItem != null)
        {
            shapeItem.setClearBackground();
        }
        if(imageLayer != null)
        {
            imageLayer.setInEdit(false);
        }
    }

    public void removeShapeItem()
    {
        if(shapeItem != null)
        {
            // The list and the container are updated separately, so a shape never passed to
            // addItem is still taken out of the container.
            items.remove(shapeItem);
            container.removeView(shapeItem);
            // Only the shape field is cleared here; currentItem keeps whatever it held.
            shapeItem = null;

        }
    }
    public void removeTextItem()
    {
        if(textItem != null)
        {
            // Same steps as removeShapeItem, applied to the text item; currentItem is likewise
            // left as it was.
            items.remove(textItem);
            container.removeView(textItem);
            textItem = null;
        }
    }
    public void openImageTool()
    {
        activity.hideAdjustPanels();
    }
    public void openTextTool()
    {
        activity.showTextPanel();
    }
    public void openShapeTool()
    {
        activity.showShapePanel();
    }

    public boolean isPanelShown() {
        return AppManager.isVisible(panel);
    }

    public View getCurrentItem() {
        return currentItem;
    }

    public List<View> getItems() {
        return items;
    }
}
