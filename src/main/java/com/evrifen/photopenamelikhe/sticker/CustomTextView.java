/*
 * Wraps the StickerView listener so that the edit and to-top callbacks pass this CustomTextView,
 * sparing receivers a cast. Deletion is passed through unchanged.
 */
package com.evrifen.photopenamelikhe.sticker;

import android.content.Context;

/**
 * The text sticker: a StickerView of the rendered text, whose listener is told of this view.
 */
public class CustomTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(CustomTextView customTextView);

        void onTop(CustomTextView customTextView);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener operationListener) {
        // Installs the wrapper as the base listener, replacing any listener set earlier through
        // StickerView's method.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // The stickerView argument is ignored, because CustomTextView.this is the same
                // object typed as the subclass.
                operationListener.onEdit(CustomTextView.this);
            }

            @Override
            public void onTop(StickerView stickerView) {
                operationListener.onTop(CustomTextView.this);
            }
        });
    }
}
