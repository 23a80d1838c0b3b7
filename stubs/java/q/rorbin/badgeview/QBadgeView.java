// Stand-in for BadgeView (q.rorbin.badgeview), which is not served by Maven Central and can't be
// had here: a small badge (a dot or short text) drawn over the corner of a target view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;
    private float badgePadding;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float gravityOffsetX;
    private float gravityOffsetY;
    private View targetView;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp2px(11));
        badgePadding = dp2px(5);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Puts the target and this badge into one FrameLayout at the target's place in its parent.
     */
    public QBadgeView bindTarget(View target) {
        targetView = target;
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup targetParent = (ViewGroup) parent;
            int index = targetParent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            targetParent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            targetParent.addView(container, index, params);
        }
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public QBadgeView setBadgeText(String badgeText) {
        this.badgeText = badgeText;
        setVisibility(VISIBLE);
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? sp2px(size) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        badgePadding = isDpValue ? dp2px(padding) : padding;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        gravityOffsetX = isDpValue ? dp2px(offsetX) : offsetX;
        gravityOffsetY = isDpValue ? dp2px(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /**
     * The animate argument is ignored in this stub, which just clears the text and sets the badge
     * GONE at once, unlike the library's QBadgeView, which can play an animation before hiding
     * when animate is true.
     */
    public void hide(boolean animate) {
        badgeText = null;
        setVisibility(GONE);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null) {
            return;
        }
        float textWidth = TextUtils.isEmpty(badgeText.trim()) ? 0 : textPaint.measureText(badgeText);
        float radius = Math.max(textPaint.getTextSize(), textWidth) / 2 + badgePadding;
        float cx = (badgeGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START
                || (badgeGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                ? radius + gravityOffsetX : getWidth() - radius - gravityOffsetX;
        float cy = (badgeGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                ? getHeight() - radius - gravityOffsetY : radius + gravityOffsetY;
        // The background here is always one circle sized to the wider of text height and text
        // width, unlike the library, which draws a rounded rectangle behind text too wide for a
        // circle.
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        if (textWidth > 0) {
            canvas.drawText(badgeText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
