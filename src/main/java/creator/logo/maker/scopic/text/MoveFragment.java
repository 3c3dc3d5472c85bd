/*
 * Bottom panel of nudge, center, flip, grid and duplicate buttons. They act on whichever view the
 * ItemController given to setMoveController reports as current. The four arrow buttons go through
 * a RepeatTouchListener whose click handler nudges the item; every other button goes through
 * onClick. Each action dispatches on the current item's type: ShapeImageView and StickerTextView
 * are tested first, and any other view is handled as an ImageLayerView. Every action except close
 * returns early while target is null. onCreate must run first, because close and duplicate use the
 * activity it stores.
 */
package creator.logo.maker.scopic.text;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import creator.logo.maker.scopic.R;
import creator.logo.maker.scopic.activity.MainActivity;
import creator.logo.maker.scopic.customview.ImageLayerView;
import creator.logo.maker.scopic.customview.ShapeImageView;
import creator.logo.maker.scopic.customview.StickerTextView;
import creator.logo.maker.scopic.editor.ItemController;
import creator.logo.maker.scopic.other.RepeatTouchListener;
import creator.logo.maker.scopic.util.AppManager;

public class MoveFragment extends Fragment implements View.OnClickListener {
    /**
     * Read afresh on every press, so passing a different controller redirects later presses; the
     * item is looked up at press time, not cached.
     */
    private ItemController target;
    private MainActivity activity;

    // Inflates the move panel and wires its buttons
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_move, container, false);
        ImageView imgvForwardX = view.findViewById(R.id.imgvForwardX);
        ImageView imgvForwardY = view.findViewById(R.id.imgvForwardY);
        ImageView imgvBackwardX = view.findViewById(R.id.imgvBackwardX);
        ImageView imgvBackwardY = view.findViewById(R.id.imgvBackwardY);
        ImageView imgvCloseMove = view.findViewById(R.id.imgvCloseMove);

        // The arrow buttons get the shared touch listener, which is what calls the nudge handler;
        // the remaining buttons use this fragment's onClick.
        imgvForwardX.setOnTouchListener(repeatListener);
        imgvForwardY.setOnTouchListener(repeatListener);
        imgvBackwardX.setOnTouchListener(repeatListener);
        imgvBackwardY.setOnTouchListener(repeatListener);
        imgvCloseMove.setOnClickListener(this);

        ImageView imgvCenterX = view.findViewById(R.id.imgvCenterX);
        ImageView imgvCenterY = view.findViewById(R.id.imgvCenterY);
        ImageView imgvGridController = view.findViewById(R.id.imgvGridController);
        imgvCenterX.setOnClickListener(this);
        imgvCenterY.setOnClickListener(this);
        imgvGridController.setOnClickListener(this);

        ImageView imgvFlipH = view.findViewById(R.id.imgvFlipH);
        ImageView imgvFlipV = view.findViewById(R.id.imgvFlipV);
        ImageView imgvDuplicate = view.findViewById(R.id.imgvDuplicate);
        imgvFlipH.setOnClickListener(this);
        imgvFlipV.setOnClickListener(this);
        imgvDuplicate.setOnClickListener(this);

        // This runs after setOnClickListener, which makes a view clickable, so the later
        // setClickable(false) is what stops flip clicks. Bundle.getInt returns 0 for a missing
        // key, so arguments without a type leave the flip buttons active.
        if(getArguments() != null)
            if (getArguments().getInt("type") == 300) {
                imgvFlipH.setClickable(false);
                imgvFlipV.setClickable(false);
                imgvFlipH.setBackgroundColor(getResources().getColor(R.color.bg_item_clicked));
                imgvFlipV.setBackgroundColor(getResources().getColor(R.color.bg_item_clicked));
            }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    public void setMoveController(ItemController target) {
        this.target = target;
    }

    /**
     * This is a field initializer, so it already exists when onCreateView attaches it to the arrow
     * buttons. Each call moves the current item by 2 in the pressed direction. ShapeImageView and
     * ImageLayerView use moveHorizontally and moveVertically; StickerTextView uses translateX and
     * translateY.
     */
    private RepeatTouchListener repeatListener = new RepeatTouchListener(500, 100, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The four cases repeat the same guards and dispatch; only the axis and sign differ,
            // forward using +2 and backward -2.
            switch (v.getId()) {
                case R.id.imgvForwardX:
                    if (target == null)
                        return;
                    if (target.getCurrentItem() == null)
                        return;
                    // For example, a forward-X press on a text item calls translateX(2) instead of
                    // moveHorizontally(2).
                    if (target.getCurrentItem() instanceof ShapeImageView) {
                        ((ShapeImageView) target.getCurrentItem()).moveHorizontally(2);
                    } else if (target.getCurrentItem() instanceof StickerTextView) {
                        ((StickerTextView) target.getCurrentItem()).translateX(2);
                    } else
                        ((ImageLayerView) target.getCurrentItem()).moveHorizontally(2);
                    break;
                case R.id.imgvForwardY:
                    if (target == null)
                        return;
                    if (target.getCurrentItem() == null)
                        return;
                    if (target.getCurrentItem() instanceof ShapeImageView) {
                        ((ShapeImageView) target.getCurrentItem()).moveVertically(2);
                    } else if (target.getCurrentItem() instanceof StickerTextView) {
                        ((StickerTextView) target.getCurrentItem()).translateY(2);
                    } else
                        ((ImageLayerView) target.getCurrentItem()).moveVertically(2);
                    break;
                case R.id.imgvBackwardX:
                    if (target == null)
                        return;
                    if (target.getCurrentItem() == null)
                        return;
                    if (target.getCurrentItem() instanceof ShapeImageView) {
                        ((ShapeImageView) target.getCurrentItem()).moveHorizontally(-2);
                    } else if (target.getCurrentItem() instanceof StickerTextView) {
                        ((StickerTextView) target.getCurrentItem()).translateX(-2);
                    } else
                        ((ImageLayerView) target.getCurrentItem()).moveHorizontally(-2);
                    break;
                case R.id.imgvBackwardY:
                    if (target == null)
                        return;
                    if (target.getCurrentItem() == null)
                        return;
                    if (target.getCurrentItem() instanceof ShapeImageView) {
                        ((ShapeImageView) target.getCurrentItem()).moveVertically(-2);
                    } else if (target.getCurrentItem() instanceof StickerTextView) {
                        ((StickerTextView) target.getCurrentItem()).translateY(-2);
                    } else
                        ((ImageLayerView) target.getCurrentItem()).moveVertically(-2);
                    break;
            }
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flipping is only done for a shape item.
            case R.id.imgvFlipV:
                if (target == null)
                    return;
                if (target.getCurrentItem() == null)
                    return;
                if (target.getCurrentItem() instanceof ShapeImageView) {
                    ShapeImageView shapeImage = (ShapeImageView) target.getCurrentItem();
                    // The shape's bitmap is replaced by a flipped copy of getBitmapColor and its
                    // path is kept unchanged.
                    shapeImage.setBitmapAndPath(AppManager.getInstance().flipVertically(shapeImage.getBitmapColor()), shapeImage.getPath());
                    // The flag toggles on every press, so after three presses it is the opposite
                    // of its starting value.
                    shapeImage.setFlipVertical(!shapeImage.isFlipVertical());
                } else if (target.getCurrentItem() instanceof StickerTextView) {

                }
                break;
            // Mirrors the vertical case with the horizontal flip helper and flag.
            case R.id.imgvFlipH:
                if (target == null)
                    return;
                if (target.getCurrentItem() == null)
                    return;
                if (target.getCurrentItem() instanceof ShapeImageView) {
                    ShapeImageView shapeImage = (ShapeImageView) target.getCurrentItem();
                    shapeImage.setBitmapAndPath(AppManager.getInstance().flipHorizontally(shapeImage.getBitmapColor()), shapeImage.getPath());
                    shapeImage.setFlipHorizontal(!shapeImage.isFlipHorizontal());
                } else if (target.getCurrentItem() instanceof StickerTextView) {
                }
                break;
            case R.id.imgvCloseMove:
                // Unlike the other buttons, close needs no target; the fragment is removed, not
                // hidden.
                activity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom)
                        .remove(this)
                        .commit();
                break;
            case R.id.imgvCenterX:
                if (target == null)
                    return;
                if (target.getCurrentItem() == null)
                    return;
                // Each type uses its own centering method, with no offset argument.
                if(target.getCurrentItem() instanceof  ShapeImageView)
                {
                    ((ShapeImageView) target.getCurrentItem()).centerHorizontally();
                }
                else if(target.getCurrentItem() instanceof StickerTextView)
                {
                    ((StickerTextView) target.getCurrentItem()).centerHorizontally();
                }
                else
                    ((ImageLayerView) target.getCurrentItem()).centerHorizontally();
                break;
            case R.id.imgvCenterY:
                if (target == null)
                    return;
                if (target.getCurrentItem() == null)
                    return;
                if(target.getCurrentItem() instanceof  ShapeImageView)
                {
                    ((ShapeImageView) target.getCurrentItem()).centerVertically();
                }
                else if(target.getCurrentItem() instanceof StickerTextView)
                {
                    ((StickerTextView) target.getCurrentItem()).centerVertically();
                }
                else
                    ((ImageLayerView) target.getCurrentItem()).centerVertically();
                break;
            // Grid toggling needs only a target, not a current item, and flips the panel according
            // to its current visibility.
            case R.id.imgvGridController:
                if (target == null)
                    return;
                if (target.isPanelShown())
                    target.hidePanel();
                else
                    target.showPanel();
                break;
            case R.id.imgvDuplicate:
                if (target == null)
                    return;
                if (target.getCurrentItem() == null)
                    return;
                // Shapes go to duplicateImageLayer and texts to duplicateTextLayer; any other
                // current item is ignored here.
                if (target.getCurrentItem() instanceof ShapeImageView)
                    activity.duplicateImageLayer();
                else if (target.getCurrentItem() instanceof StickerTextView)
                    activity.duplicateTextLayer();
                break;
        }
    }
}
