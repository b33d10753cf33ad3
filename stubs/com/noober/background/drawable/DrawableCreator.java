// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background, not served): builds a
// shape drawable with the given fill, corners and stroke, a pressed/checked colour state list,
// a pressed/unpressed drawable pair, and a ripple over it.
package com.noober.background.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

public class DrawableCreator {

    public enum Shape {
        Rectangle(GradientDrawable.RECTANGLE), Oval(GradientDrawable.OVAL), Line(GradientDrawable.LINE), Ring(GradientDrawable.RING);

        final int value;

        Shape(int value) {
            this.value = value;
        }
    }

    public static class Builder {
        private Shape shape = Shape.Rectangle;
        private Integer solidColor;
        private Integer pressedSolidColor, unPressedSolidColor;
        private Integer checkedSolidColor, unCheckedSolidColor;
        private float[] radii;
        private float strokeWidth;
        private int strokeColor;
        private Drawable pressedDrawable, unPressedDrawable;
        private boolean rippleEnable;
        private int rippleColor;

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setSolidColor(int solidColor) {
            this.solidColor = solidColor;
            return this;
        }

        public Builder setPressedSolidColor(int pressedSolidColor, int unPressedSolidColor) {
            this.pressedSolidColor = pressedSolidColor;
            this.unPressedSolidColor = unPressedSolidColor;
            return this;
        }

        public Builder setCheckedSolidColor(int checkedSolidColor, int unCheckedSolidColor) {
            this.checkedSolidColor = checkedSolidColor;
            this.unCheckedSolidColor = unCheckedSolidColor;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            return setCornersRadius(radius, radius, radius, radius);
        }

        public Builder setCornersRadius(float bottomLeftRadius, float bottomRightRadius, float topLeftRadius, float topRightRadius) {
            radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setPressedDrawable(Drawable pressedDrawable) {
            this.pressedDrawable = pressedDrawable;
            return this;
        }

        public Builder setUnPressedDrawable(Drawable unPressedDrawable) {
            this.unPressedDrawable = unPressedDrawable;
            return this;
        }

        public Builder setRipple(boolean rippleEnable, int rippleColor) {
            this.rippleEnable = rippleEnable;
            this.rippleColor = rippleColor;
            return this;
        }

        private GradientDrawable shape() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(shape.value);
            if (radii != null) drawable.setCornerRadii(radii);
            return drawable;
        }

        public Drawable build() {
            GradientDrawable gradient = shape();
            List<int[]> states = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            if (pressedSolidColor != null) {
                states.add(new int[]{android.R.attr.state_pressed});
                colors.add(pressedSolidColor);
            }
            if (checkedSolidColor != null) {
                states.add(new int[]{android.R.attr.state_checked});
                colors.add(checkedSolidColor);
            }
            Integer normal = solidColor != null ? solidColor : unPressedSolidColor != null ? unPressedSolidColor : unCheckedSolidColor;
            states.add(new int[]{});
            colors.add(normal != null ? normal : Color.TRANSPARENT);
            int[] colorArray = new int[colors.size()];
            for (int i = 0; i < colorArray.length; i++) colorArray[i] = colors.get(i);
            gradient.setColor(new ColorStateList(states.toArray(new int[0][]), colorArray));
            if (strokeWidth > 0) gradient.setStroke((int) strokeWidth, strokeColor);

            Drawable content = gradient;
            if (pressedDrawable != null || unPressedDrawable != null) {
                StateListDrawable stateList = new StateListDrawable();
                if (pressedDrawable != null) stateList.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                if (unPressedDrawable != null) stateList.addState(new int[]{}, unPressedDrawable);
                content = stateList;
            }
            if (!rippleEnable) return content;
            GradientDrawable mask = shape();
            mask.setColor(Color.WHITE);
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
        }
    }
}
