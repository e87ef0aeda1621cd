/*
 * Wraps one view that a ScrollViewElementController places in its field, and sizes it as fractions
 * of that controller's scroll view. Each size and margin fraction is kept twice, once for portrait
 * and once for landscape, and the chainable setters change them. The controller calls fixHeight in
 * portrait and fixWidth in landscape. These look the view up by id among the field's children,
 * compute pixel width, height and margins, and pass the params back through applyLayoutParams.
 * Nothing is sized until setParent has run, which the controller's addElement does.
 */
package com.jalvitro.equipinvmgr.scrollviewelement;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScrollViewElement {
    /**
     * Set by the controller's addElement; while it is null, sizing and applying params return
     * without effect.
     */
    private ScrollViewElementController parent;
    /** 要素の大きさ(縦向き時の幅の割合) **/
    private float sizeScaleWidthPortrait = 1.0f;
    /** 要素の大きさ(縦向き時の高さの割合) **/
    private float sizeScaleHeightPortrait = 0.125f;
    /** 要素の大きさ(横向き時の幅の割合) **/
    private float sizeScaleWidthLandscape = 0.125f;
    /** 要素の大きさ(横向き時の高さの割合) **/
    private float sizeScaleHeightLandscape = 1.0f;
    /** 要素の外周(縦向き時の幅の割合) **/
    private float marginScaleHorizontalPortrait = 0.0f;
    /** 要素の外周(縦向き時の高さの割合) **/
    private float marginScaleVerticalPortrait = 0.0f;
    /** 要素の外周(横向き時の幅の割合) **/
    private float marginScaleHorizontalLandscape = 0.0f;
    /** 要素の外周(横向き時の高さの割合) **/
    private float marginScaleVerticalLandscape = 0.0f;
    /** 要素の出現IDの値 **/
    public int getId() {
        return id;
    };
    private final int id;
    /** 要素の本体 **/
    public View getBaseView() {
        return baseView;
    }
    public void setParent(ScrollViewElementController parent) {
        this.parent = parent;
    }
    private final View baseView;

    public ScrollViewElement(View baseView) {
        // The id is read once here, and the controller finds the view in its field by this value,
        // so an id assigned to the view later is not seen.
        this.id = baseView.getId();
        this.baseView = baseView;
    }

    /**
     * 縦画面用スケールを設定(縦画面向け「大き目」、横画面向け「小さ目」)
     */
    public ScrollViewElement setSizeScalePortrait(float elementScaleWidth, float elementScaleHeight) {
        this.sizeScaleWidthPortrait = elementScaleWidth;
        this.sizeScaleHeightPortrait = elementScaleHeight;
        return this;
    }

    /**
     * 横画面用スケールを設定(縦画面向け「小さ目」、横画面向け「大き目」)
     */
    public ScrollViewElement setSizeScaleLandscape(float elementScaleWidth, float elementScaleHeight) {
        this.sizeScaleWidthLandscape = elementScaleWidth;
        this.sizeScaleHeightLandscape = elementScaleHeight;
        return this;
    }

    /**
     * 縦画面用マージンを設定(縦画面向け「大き目」、横画面向け「小さ目」)
     */
    public ScrollViewElement setMarginScalePortrait(float marginScaleHorizontal, float marginScaleVertical) {
        this.marginScaleHorizontalPortrait = marginScaleHorizontal;
        this.marginScaleVerticalPortrait = marginScaleVertical;
        return this;
    }

    /**
     * 横画面用マージンを設定(縦画面向け「小さ目」、横画面向け「大き目」)
     */
    public ScrollViewElement setMarginScaleLandscape(float marginScaleHorizontal, float marginScaleVertical) {
        this.marginScaleHorizontalLandscape = marginScaleHorizontal;
        this.marginScaleVerticalLandscape = marginScaleVertical;
        return this;
    }

    /**
     * レイアウトパラメーターを適用する
     * @param layoutParams 適用するレイアウトパラメーター
     */
    public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // With no parent, the params are dropped without error.
        if (this.parent != null) {
            this.parent.applyLayoutParamsOfElement(this.id, layoutParams);
        }
    }

    /**
     * 横向けサイズ整形
     */
    public void fixWidth() {
        if (this.parent == null) return;
        // Looks up the attached child by id instead of using baseView, so an element whose view is
        // not yet in the field returns early.
        View baseView = parent.getElementView(this.id);
        if (baseView == null) return;
        ViewGroup.LayoutParams lp = baseView.getLayoutParams();
        // Example: an 800 px wide scroll view with the default landscape width scale of 0.125
        // gives 100 px, and the int cast truncates any fraction. The default height scale of 1.0
        // gives the full height.
        lp.width = (int) (this.parent.getWidth() * sizeScaleWidthLandscape);
        lp.height = (int) (this.parent.getHeight() * sizeScaleHeightLandscape);
        // Horizontal margins scale with the width and vertical margins with the height. Each value
        // is used on both sides, so the element takes its width plus twice margH horizontally.
        int margH = (int) (this.parent.getWidth() * marginScaleHorizontalLandscape);
        int margV = (int) (this.parent.getHeight() * marginScaleVerticalLandscape);
        ((LinearLayout.LayoutParams) lp).setMargins(margH, margV, margH, margV);
        this.applyLayoutParams(lp);
    }

    /**
     * 縦向けサイズ整形
     */
    public void fixHeight() {
        if (this.parent == null) return;

        View baseView = parent.getElementView(this.id);
        if (baseView == null) return;

        ViewGroup.LayoutParams lp = baseView.getLayoutParams();
        // With the portrait defaults the element gets the full width and one eighth of the height,
        // so a 1600 px tall scroll view yields 200 px rows.
        lp.width = (int) (this.parent.getWidth() * sizeScaleWidthPortrait);
        lp.height = (int) (this.parent.getHeight() * sizeScaleHeightPortrait);
        int margH = (int) (this.parent.getWidth() * marginScaleHorizontalPortrait);
        int margV = (int) (this.parent.getHeight() * marginScaleVerticalPortrait);
        ((LinearLayout.LayoutParams) lp).setMargins(margH, margV, margH, margV);
        this.applyLayoutParams(lp);
    }
}
