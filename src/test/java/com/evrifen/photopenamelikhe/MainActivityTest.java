/*
 * Drives the app as a user would, under Robolectric. open goes through StartingActivity so that
 * Glob is set the real way. The helpers click views, pick list rows, touch frm in window
 * coordinates and read pixels from drawn views. Screens the editor starts are built from the
 * intents it sent, and their results are handed back by hand.
 */
package com.evrifen.photopenamelikhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrifen.photopenamelikhe.sticker.CustomTextView;
import com.evrifen.photopenamelikhe.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** Each job from the launcher on, with the user's clicks and touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity main;
    private FrameLayout frm;

    /**
     * Each call builds a fresh StartingActivity and MainActivity, replacing main and frm.
     */
    private void open(String preset) {
        Activity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.etPreset)).setText(preset);
        start.findViewById(R.id.btnStart).performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().visible().get();
        idle();
        frm = (FrameLayout) main.findViewById(R.id.frm);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so the work the screens post is done before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(int drawable) {
        // Images are compared by their top-left pixel only.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    private int shown(int imageView) {
        // Fails with a ClassCastException unless the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) main.findViewById(imageView)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void pick(int list, int position) {
        ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** A touch in frm's coordinates, sent to the window as the user's. */
    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        frm.getLocationInWindow(at);
        // Sent through the activity so it travels the whole view tree and reaches the topmost view
        // at that point first.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private int pixel(View view, float x, float y) {
        // Draws only the given view, in its own coordinates, on a transparent bitmap the size of
        // frm. A result of 0 means that view drew nothing there.
        Bitmap bitmap = Bitmap.createBitmap(frm.getWidth(), frm.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    private Activity started(Class<?> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the next launch targets type, then builds that activity from the same
        // intent, extras included.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().visible().get();
        idle();
        return activity;
    }

    private void addText(String text) {
        click(R.id.ivfont);
        Activity add = started(AddTextActivity.class);
        ((EditText) add.findViewById(R.id.etText)).setText(text);
        add.findViewById(R.id.btnDone).performClick();
        assertTrue(add.isFinishing());
        // Hands AddTextActivity's result code to the editor as the answer to its request.
        shadowOf(main).receiveResult(new Intent(main, AddTextActivity.class), shadowOf(add).getResultCode(), null);
        idle();
    }

    @Test
    public void startShowsThePresetTextOnlyWhenOneIsGiven() {
        open("Raja");
        TextView etsayri = (TextView) main.findViewById(R.id.etsayri);
        assertEquals(View.VISIBLE, etsayri.getVisibility());
        assertEquals("Raja", etsayri.getText().toString());
        // A second open with an empty box hides etsayri again.
        open("");
        assertEquals(View.GONE, main.findViewById(R.id.etsayri).getVisibility());
    }

    @Test
    public void editorOpensWithD4AndTheListsInArrayOrder() {
        open("");
        // The editor opens with d4 in ivImage1, every panel INVISIBLE, and the frame, rvm4 and
        // crown lists holding 24, 30 and 19 rows.
        assertEquals(color(R.drawable.d4), shown(R.id.ivImage1));
        for (int panel : new int[]{R.id.rlStricker, R.id.rlFrame, R.id.rlm4, R.id.rlCrown}) {
            assertEquals(View.INVISIBLE, visibility(panel));
        }
        int[] lists = {R.id.rvFrameList, R.id.rvm4, R.id.rvCrown};
        int[] sizes = {24, 30, 19};
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[i], ((RecyclerView) main.findViewById(lists[i])).getAdapter().getItemCount());
        }
        // A picked crown appears at frm's centre.
        pick(R.id.rvCrown, 1);
        assertEquals(color(R.drawable.j3), pixel(frm, frm.getWidth() / 2, frm.getHeight() / 2));
    }

    @Test
    public void colourDialogsPaintTheBackgroundAndTheTextOrToastCancel() {
        open("Raja");
        click(R.id.ivSelectGallery);
        // The positive button of the colour dialog makes ivImage's background yellow and hides
        // ivImage1. The same button in the text colour dialog makes etsayri yellow.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.YELLOW, ((ColorDrawable) main.findViewById(R.id.ivImage).getBackground()).getColor());
        assertEquals(View.INVISIBLE, visibility(R.id.ivImage1));
        click(R.id.ivtcolor);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.YELLOW, ((TextView) main.findViewById(R.id.etsayri)).getCurrentTextColor());
        click(R.id.ivSelectGallery);
        // The negative button only shows a cancel toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panelsToggleOneAtATimeAndPicksReachViewImage1() {
        open("");
        // Each panel button shows its own panel and hides the others, and a second tap on the same
        // button hides it again. A row picked from the frame or rvm4 list replaces ivImage1.
        click(R.id.ivbackgrngicon);
        assertEquals(View.VISIBLE, visibility(R.id.rlFrame));
        pick(R.id.rvFrameList, 1);
        assertEquals(color(R.drawable.p5), shown(R.id.ivImage1));
        click(R.id.ivgradint);
        assertEquals(View.INVISIBLE, visibility(R.id.rlFrame));
        assertEquals(View.VISIBLE, visibility(R.id.rlm4));
        pick(R.id.rvm4, 2);
        assertEquals(color(R.drawable.d3), shown(R.id.ivImage1));
        click(R.id.ivgradint);
        assertEquals(View.INVISIBLE, visibility(R.id.rlm4));
        click(R.id.ivCrown);
        assertEquals(View.VISIBLE, visibility(R.id.rlCrown));
    }

    @Test
    public void crownStickersAreSelectedMovedScaledRaisedAndDeleted() throws Exception {
        open("");
        // Adds two crowns, both centred. The newest is last in frm.
        pick(R.id.rvCrown, 0);
        pick(R.id.rvCrown, 1);
        StickerView first = (StickerView) frm.getChildAt(frm.getChildCount() - 2);
        StickerView second = (StickerView) frm.getChildAt(frm.getChildCount() - 1);
        float x = frm.getWidth() / 2, y = frm.getHeight() / 2;
        // x - 24, y - 24 is each crown's top-left corner here, so red there is the delete handle,
        // and only the newest shows its border.
        assertEquals(Color.RED, pixel(second, x - 24, y - 24));
        assertEquals(color(R.drawable.j1), pixel(first, x - 24, y - 24));
        // Dragging from the centre grabs the top sticker's body and moves it 80 pixels right.
        drag(x, y, x + 80, y);
        assertEquals(color(R.drawable.j3), pixel(second, x + 80, y));
        // The moved crown now spans x + 56 to x + 104, so this tap misses it and selects the first
        // crown. The first gains its handles while the second loses its border.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        assertEquals(Color.RED, pixel(first, x - 24, y - 24));
        assertEquals(color(R.drawable.j3), pixel(second, x + 56, y - 24));
        // Drags from the first crown's resize handle outward along the same diagonal. The distance
        // to the centre doubles and the angle stays the same, so the crown scales by 2 and now
        // covers x - 40, y + 40.
        drag(x + 24, y + 24, x + 48, y + 48);
        assertEquals(color(R.drawable.j1), pixel(first, x - 40, y + 40));
        java.lang.reflect.Field views = MainActivity.class.getDeclaredField("mViews");
        views.setAccessible(true);
        // After scaling, x + 48, y - 48 is the top-right to-top handle. The private mViews list,
        // read by reflection, then has the first crown at index 1.
        touch(MotionEvent.ACTION_DOWN, x + 48, y - 48);
        assertEquals(first, ((java.util.List<?>) views.get(main)).get(1));
        // The top-left delete handle removes the first crown from frm.
        touch(MotionEvent.ACTION_DOWN, x - 48, y - 48);
        assertEquals(-1, frm.indexOfChild(first));
    }

    @Test
    public void aTouchOffTheStickersClosesThePanelsAndClearsBorders() {
        open("");
        click(R.id.ivCrown);
        pick(R.id.rvCrown, 0);
        StickerView sticker = (StickerView) frm.getChildAt(frm.getChildCount() - 1);
        // A down at (5, 5) touches no sticker. It still hides the open crown panel and clears the
        // sticker's border, leaving the crown's own pixel at its corner.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.INVISIBLE, visibility(R.id.rlCrown));
        assertEquals(color(R.drawable.j1), pixel(sticker, frm.getWidth() / 2 - 24, frm.getHeight() / 2 - 24));
    }

    @Test
    public void thePresetTextIsDraggedAndPinched() {
        open("Raja");
        View etsayri = main.findViewById(R.id.etsayri);
        // etsayri's left and top are taken as frm coordinates, so the drag starts 5 pixels inside
        // the view, and the translation equals the finger's 30 by 20 step.
        float x = etsayri.getLeft() + 5, y = etsayri.getTop() + 5;
        drag(x, y, x + 30, y + 20);
        assertEquals(30, etsayri.getTranslationX(), 0.01);
        assertEquals(20, etsayri.getTranslationY(), 0.01);
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] fingers = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int spread : new int[]{20, 40}) {
            fingers[1].x = spread;
            // Pointer 0 stays at (0, 0). Pointer 1 goes down at x 20, with its index packed into
            // the action, then moves to x 40, so the spread doubles and the scale becomes 2.
            int action = spread == 20 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            // Sent straight to etsayri, so the coordinates are in its own frame. The arguments
            // after them are meta state, button state, x and y precision, device, edge flags,
            // source and flags.
            etsayri.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, fingers, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertEquals(2, etsayri.getScaleX(), 0.01);
    }

    @Test
    public void typedTextBecomesAStickerAndEmptyOrBackIsRefused() {
        open("");
        addText("Ab");
        // A longer text gives a wider bitmap, and each Done adds another CustomTextView to frm.
        int small = AddTextActivity.textBitmap.getWidth();
        addText("Abcdef");
        assertTrue(AddTextActivity.textBitmap.getWidth() > small);
        View newest = frm.getChildAt(frm.getChildCount() - 1), older = frm.getChildAt(frm.getChildCount() - 2);
        assertTrue(newest instanceof CustomTextView && older instanceof CustomTextView);
        // The centring formula applied to the newest bitmap gives its top-left corner. The newest
        // shows its red delete handle there, and the narrower older sticker draws nothing at that
        // point.
        float x = (frm.getWidth() - AddTextActivity.textBitmap.getWidth()) / 2f;
        float y = (frm.getHeight() - AddTextActivity.textBitmap.getHeight()) / 2f;
        assertEquals(Color.RED, pixel(newest, x, y));
        assertEquals(0, pixel(older, x, y));
        click(R.id.ivfont);
        Activity add = started(AddTextActivity.class);
        // Done with an empty box leaves the screen open. A cancelled result then makes the editor
        // show a toast.
        add.findViewById(R.id.btnDone).performClick();
        assertFalse(add.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, AddTextActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("Not Selected!!!", ShadowToast.getTextOfLatestToast());
    }

    /** Robolectric hands back a blank bitmap for any Uri: this reads the picked image for real. */
    @Implements(MediaStore.Images.Media.class)
    public static class ReadPickedImage {
        /**
         * Replaces MediaStore.Images.Media.getBitmap in tests whose Config lists this class,
         * decoding the stream registered for the Uri.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = ReadPickedImage.class)
    public void aPickedPhotoIsCroppedIntoViewImage2() throws Exception {
        open("");
        int[] colors = new int[200 * 100];
        for (int i = 0; i < colors.length; i++) {
            // Columns 0 to 99 are red and columns 100 to 199 are blue.
            colors[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
        }
        Bitmap photo = Bitmap.createBitmap(colors, 200, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/photo/1");
        // The editor reads these PNG bytes when it opens the Uri.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        click(R.id.ivBorder);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Activity crope = started(Crope.class);
        View cropView = crope.findViewById(R.id.cropView);
        // Repeats fit's arithmetic to find where the picture sits inside the CropView.
        float scale = Math.min(cropView.getWidth() / 200f, cropView.getHeight() / 100f);
        float left = (cropView.getWidth() - 200 * scale) / 2, top = (cropView.getHeight() - 100 * scale) / 2;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The down lands on the crop's top-left corner, a quarter of the way in, where fit's
            // inset puts it. The move and the up are at the picture's top-left, so the crop then
            // runs from 0 to 0.75 of the photo.
            float at = action == MotionEvent.ACTION_DOWN ? 0.25f : 0;
            cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + 200 * scale * at, top + 100 * scale * at, 0));
        }
        crope.findViewById(R.id.btnCrop).performClick();
        shadowOf(main).receiveResult(new Intent(main, Crope.class), shadowOf(crope).getResultCode(), null);
        Bitmap cut = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivImage2)).getDrawable()).getBitmap();
        // 0.75 of 200 by 100 is 150 by 75. Column 99 is the last red one, and column 100 is the
        // first blue one.
        assertEquals(150, cut.getWidth());
        assertEquals(75, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(99, 74));
        assertEquals(Color.BLUE, cut.getPixel(100, 0));
        assertEquals(View.INVISIBLE, visibility(R.id.ivImage));
    }

    @Test
    public void saveWritesFrmAsAJpegThatTheShareScreenShowsAndShares() throws Exception {
        // The storage is mounted first, since the last check shows that an unmounted card only
        // gets a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open("");
        // With no text sticker yet, save only shows a toast and starts nothing.
        click(R.id.ivSave);
        assertEquals("Please Write Something..!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
        addText("Save");
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        folder.mkdirs();
        // Image-0 to Image-999 already exist, so 1001 files afterwards means the save chose a new
        // name and did not write over an existing file.
        for (int n = 0; n < 1000; n++) java.nio.file.Files.write(new File(folder, "Image-" + n + ".jpg").toPath(), new byte[1]);
        click(R.id.ivSave);
        assertEquals(1001, folder.list().length);
        Activity share = started(ShareingActivity.class);
        File file = new File(share.getIntent().getStringExtra("IMAGE_PATH"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The JPEG has frm's size, and the share screen shows exactly the decoded file.
        assertEquals(frm.getWidth(), saved.getWidth());
        assertEquals(frm.getHeight(), saved.getHeight());
        assertTrue(saved.sameAs(((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivShare)).getDrawable()).getBitmap()));
        Bitmap text = AddTextActivity.textBitmap;
        int tx = 0;
        while (Color.alpha(text.getPixel(tx, text.getHeight() / 2)) < 255) tx++;
        int dark = saved.getPixel((saved.getWidth() - text.getWidth()) / 2 + tx, (saved.getHeight() - text.getHeight()) / 2 + text.getHeight() / 2);
        assertTrue(Color.red(dark) < 80 && Color.green(dark) < 80 && Color.blue(dark) < 80);
        // The first broadcast the app sent carries the saved file's Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(file), scan.getData());
        share.findViewById(R.id.btnShare).performClick();
        // The chooser wraps the ACTION_SEND intent, which holds the type and the stream Uri.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.ivSave);
        assertEquals("Select Storage SDcard!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesTheEditorForANewStartingTask() {
        open("");
        // Back finishes the editor and starts StartingActivity with exactly the NEW_TASK and
        // CLEAR_TASK flags.
        click(R.id.ivBack);
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StartingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
