/*
 * Builds a photo-editing screen. The backdrop can be a plain color, a frame or gradient image, or
 * a cropped gallery photo, and movable sticker images and rendered text go on top inside the frm
 * container. onCreate turns three drawable arrays into horizontal thumbnail lists, and their
 * adapters report picks through the frame, crown and gradient click callbacks. Tool buttons hide
 * the other option panels and open their own, and touching the root layout hides every panel and
 * ends edit mode. The crop and text screens return results through onActivityResult and static
 * bitmap fields. Saving draws frm into a JPEG on external storage and opens the sharing screen.
 */
package com.evrifen.photopenamelikhe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrifen.photopenamelikhe.Utilities.Utility;
import com.evrifen.photopenamelikhe.adapter.CrownThumbAdapter;
import com.evrifen.photopenamelikhe.adapter.FrameListAdapter;
import com.evrifen.photopenamelikhe.adapter.GradientThumbAdapter;
import com.evrifen.photopenamelikhe.gettersetter.CrownDataList;
import com.evrifen.photopenamelikhe.gettersetter.DataList;
import com.evrifen.photopenamelikhe.gettersetter.GradientDataList;
import com.evrifen.photopenamelikhe.helper.CrownItemClickListener;
import com.evrifen.photopenamelikhe.helper.FrameItemClickListener;
import com.evrifen.photopenamelikhe.helper.GradientItemClickListener;
import com.evrifen.photopenamelikhe.helper.MultiTouchListener;
import com.evrifen.photopenamelikhe.helper.OnTouch;
import com.evrifen.photopenamelikhe.sticker.CustomTextView;
import com.evrifen.photopenamelikhe.sticker.StickerView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends AppCompatActivity implements FrameItemClickListener, CrownItemClickListener, GradientItemClickListener {

    /**
     * Three stacked backdrop layers: viewImage takes a plain color, frameImage a frame or gradient
     * drawable, and photoImage the cropped gallery photo. The pick handlers below switch their
     * visibility.
     */
    private ImageView viewImage, frameImage, photoImage;
    /**
     * color holds the background fill and textColor the text color. Both start as yellow.
     */
    int color=Color.YELLOW;
    int textColor=Color.YELLOW;

    private ImageView ivgallery;

    /**
     * Shown only when Glob.issayri is set. It is dragged through MultiTouchListener and recolored
     * by the text-color picker.
     */
    private TextView etsayri;

    private ImageView ivSelectGallery, ivSave, ivBack, ivfont, ivbackgrng, ivCrown, ivgradint, ivtcolor;
    /**
     * A new progress dialog is built on each save and dismissed on every path out of download.
     */
    private ProgressDialog prd;
    private RecyclerView rvFrameList, rvGradient, rvCrown;
    /**
     * Option panels: rlFrame holds the frame list, rlGradient the gradient list and rlCrown the
     * crown list; rlStricker is opened alongside rlFrame.
     */
    private RelativeLayout rlFrame, rlStricker, rlGradient, activity_main, rlCrown;
    /**
     * The sticker now in edit mode, set by setCurrentEdit and the onEdit callbacks. It stays null
     * until the first sticker is added.
     */
    private StickerView mCurrentView;
    /**
     * Sticker and text views in stacking order, with the last entry drawn on top. The onTop
     * handlers keep this order in step with frm's child order.
     */
    private ArrayList<View> mViews;
    /**
     * The text sticker now in edit mode. The save button also checks it: it becomes non-null once
     * any text has been added.
     */
    private CustomTextView mCurrentTextView;
    private FrameLayout frm;
    /**
     * Uri of the last gallery pick, set in onActivityResult before the bitmap is read from it.
     */
    public static Uri imageUri;
    /**
     * Request codes: 9 for the gallery pick and 7 for added text. The literals 3 (sticker id) and
     * 28 (crop done) are matched in onActivityResult.
     */
    private static final int PICK_FROM_FILE = 9;
    private static final int REQUEDT_CODE_ADD_TEXT = 7;
    private LinearLayoutManager framelayoutManager, gradientlayoutManager, crownlayoutManager;
    private FrameListAdapter frameListAdapter;
    private DataList dataList;
    private GradientThumbAdapter gradientThumbAdapter;
    private GradientDataList gradientDataList;
    private CrownThumbAdapter crownThumbAdapter;
    private CrownDataList crownDataList;
    /**
     * Filled in onCreate from crown_id and gradient_id, one entry per drawable id.
     */
    private ArrayList<CrownDataList> crownarrayList = new ArrayList<>();
    private ArrayList<GradientDataList> gradientarrayList = new ArrayList<>();
    /**
     * Thirty gradient drawables, listed in this order as thumbnails. A tap hands the chosen id to
     * onGradientItemClick.
     */
    int gradient_id[] = {R.drawable.d1,
            R.drawable.d2,
            R.drawable.d3,
            R.drawable.d4,
            R.drawable.d5,
            R.drawable.d6,
            R.drawable.d7,
            R.drawable.d8,
            R.drawable.d9,
            R.drawable.d10,
            R.drawable.d11,
            R.drawable.d12,
            R.drawable.d13,
            R.drawable.d14,
            R.drawable.d15,
            R.drawable.d16,
            R.drawable.d17,
            R.drawable.d18,
            R.drawable.d19,
            R.drawable.d20,
            R.drawable.d21,
            R.drawable.d22,
            R.drawable.d23,
            R.drawable.d24,
            R.drawable.d25,
            R.drawable.d26,
            R.drawable.d27,
            R.drawable.d28,
            R.drawable.d29,
            R.drawable.d30
    };


    /**
     * Nineteen crown drawables. Each becomes a thumbnail, and a tap places it as a sticker through
     * onCrownItemClick.
     */
    int crown_id[] = {R.drawable.j1,
            R.drawable.j3,
            R.drawable.j2,
            R.drawable.j4,
            R.drawable.j5,
            R.drawable.j6,
            R.drawable.j7,
            R.drawable.j8,
            R.drawable.j9,
            R.drawable.j10,
            R.drawable.j11,
            R.drawable.j12,
            R.drawable.j13,
            R.drawable.j14,
            R.drawable.j15,
            R.drawable.j16,
            R.drawable.j17,
            R.drawable.j18,
            R.drawable.j19,
    };
    private ArrayList<DataList> arrayList = new ArrayList<>();

    /**
     * Twenty-four entries, shown as frame thumbnails in exactly this order. onFrameItemClick
     * receives the chosen id.
     */
    int frm_id[] = {R.drawable.p2,
            R.drawable.p5,
            R.drawable.p6,
            R.drawable.p8,
            R.drawable.p10,
            R.drawable.p12,
            R.drawable.p13,
            R.drawable.p14,
            R.drawable.p18,
            R.drawable.p22,
            R.drawable.p23,
            R.drawable.p24,
            R.drawable.p25,
            R.drawable.p26,
            R.drawable.p27,
            R.drawable.p29,
            R.drawable.p42,
            R.drawable.p43,
            R.drawable.p44,
            R.drawable.p42,
            R.drawable.p43,
            R.drawable.p44,
            R.drawable.p52,
            R.drawable.p54,
    };



    /**
     * Shared callback that takes both the current sticker and the current text out of edit mode.
     * The null checks are needed because either one may not exist yet. The root touch handler
     * calls it, and MultiTouchListener receives it.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentTextView != null) {
                mCurrentTextView.setInEdit(false);
            }
        }
    };

    /**
     * Replaced by a fresh instance in LoadFBInterestial after each show.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Loading starts first so that an ad may be ready by the first step that tries to show
        // one.
        LoadFBInterestial();

        viewImage = (ImageView) findViewById(R.id.ivImage);
        frameImage = (ImageView) findViewById(R.id.ivImage1);
        photoImage = (ImageView) findViewById(R.id.ivImage2);
        rlFrame = (RelativeLayout) findViewById(R.id.rlFrame);
        // d4 is the starting image in frameImage before any frame or gradient is chosen.
        frameImage.setImageResource(R.drawable.d4);
        ivbackgrng = (ImageView) findViewById(R.id.ivbackgrngicon);
        activity_main = (RelativeLayout) findViewById(R.id.activity_main);

        ivtcolor = (ImageView) findViewById(R.id.ivtcolor);
        etsayri = (TextView) findViewById(R.id.etsayri);
        rvFrameList = (RecyclerView) findViewById(R.id.rvFrameList);
        rlGradient = (RelativeLayout) findViewById(R.id.rlm4);
        rvGradient = (RecyclerView) findViewById(R.id.rvm4);
        ivgradint = (ImageView) findViewById(R.id.ivgradint);

        rlCrown = (RelativeLayout) findViewById(R.id.rlCrown);
        ivCrown = (ImageView) findViewById(R.id.ivCrown);
        rvCrown = (RecyclerView) findViewById(R.id.rvCrown);

        // Glob.issayri and Glob.sayri decide whether the fixed text view appears and what it says.
        if (Glob.issayri) {
            etsayri.setVisibility(View.VISIBLE);
            etsayri.setText(Glob.sayri);
        } else {
            etsayri.setVisibility(View.GONE);
        }
        // Frame list: a horizontal row of thumbnails starting at the first item.
        framelayoutManager = new LinearLayoutManager(MainActivity.this);
        framelayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        framelayoutManager.scrollToPosition(0);
        rvFrameList.setLayoutManager(framelayoutManager);
        rvFrameList.setHasFixedSize(true);
        frameListAdapter = new FrameListAdapter(arrayList, MainActivity.this);

        // One DataList per frame id, kept in array order, so list position i shows frm_id[i].
        for (int i : frm_id) {
            dataList = new DataList();
            dataList.setImg_id(i);
            arrayList.add(dataList);
        }
        rvFrameList.setAdapter(frameListAdapter);


        crownlayoutManager = new LinearLayoutManager(MainActivity.this);
        rvCrown.setLayoutManager(crownlayoutManager);
        crownlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        crownlayoutManager.scrollToPosition(0);
        rvCrown.setHasFixedSize(true);
        // One CrownDataList per crown id, in array order.
        for (int r : crown_id) {
            crownDataList = new CrownDataList();
            crownDataList.setCrown_id(r);
            crownarrayList.add(crownDataList);
        }
        crownThumbAdapter = new CrownThumbAdapter(crownarrayList, this);
        rvCrown.setAdapter(crownThumbAdapter);

        gradientlayoutManager = new LinearLayoutManager(MainActivity.this);
        gradientlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradientlayoutManager.scrollToPosition(0);
        rvGradient.setLayoutManager(gradientlayoutManager);
        rvGradient.setHasFixedSize(true);

        // One GradientDataList per gradient id, in array order.
        for (int e : gradient_id) {
            gradientDataList = new GradientDataList();
            gradientDataList.setGradient_id(e);
            gradientarrayList.add(gradientDataList);
        }

        gradientThumbAdapter = new GradientThumbAdapter(gradientarrayList, MainActivity.this);
        rvGradient.setAdapter(gradientThumbAdapter);

        etsayri.setOnTouchListener(new MultiTouchListener(onTouch));

        frm = (FrameLayout) findViewById(R.id.frm);
        ivSelectGallery = (ImageView) findViewById(R.id.ivSelectGallery);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivgallery = (ImageView) findViewById(R.id.ivBorder);
        ivfont = (ImageView) findViewById(R.id.ivfont);
        ivBack = (ImageView) findViewById(R.id.ivBack);


        rlStricker = (RelativeLayout) findViewById(R.id.rlStricker);
        // Starts empty. Stickers and text views are appended as they are added, so the newest one
        // is on top.
        mViews = new ArrayList<>();


        // Any touch on the root layout ends edit mode and closes all four panels. Returning false
        // leaves the event unconsumed, so the layout's own touch handling still runs.
        activity_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouch.removeBorder();
                rlCrown.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                rlGradient.setVisibility(View.INVISIBLE);
                return false;
            }
        });


        // Toggles the frame panel and also shows rlStricker, while closing the gradient and crown
        // panels.
        ivbackgrng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGradient.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.VISIBLE);
                rlCrown.setVisibility(View.INVISIBLE);
                if (rlFrame.getVisibility() == View.INVISIBLE) {
                    rlFrame.setVisibility(View.VISIBLE);
                } else {
                    rlFrame.setVisibility(View.INVISIBLE);
                }

            }
        });


        // Closes all panels before opening the text-color picker.
        ivtcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGradient.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.INVISIBLE);
                rlCrown.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                openTextColorDialog(false);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This button opens the background color picker, not the gallery; ivgallery below starts
        // the gallery pick.
        ivSelectGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlGradient.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.INVISIBLE);
                rlCrown.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                openDialog(false);
            }
        });

        // Toggles the gradient panel after closing the other three.
        ivgradint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlStricker.setVisibility(View.INVISIBLE);
                rlCrown.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                if (rlGradient.getVisibility() == View.INVISIBLE) {
                    rlGradient.setVisibility(View.VISIBLE);
                } else {
                    rlGradient.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Toggles the crown panel after closing the other three.
        ivCrown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGradient.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                if (rlCrown.getVisibility() == View.INVISIBLE) {
                    rlCrown.setVisibility(View.VISIBLE);
                } else {
                    rlCrown.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Closes the panels and opens the text-entry screen, whose bitmap comes back under request
        // code 7.
        ivfont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGradient.setVisibility(View.INVISIBLE);
                rlStricker.setVisibility(View.INVISIBLE);
                rlCrown.setVisibility(View.INVISIBLE);
                rlFrame.setVisibility(View.INVISIBLE);
                font();
            }
        });

        // Saving needs at least one text sticker, because mCurrentTextView is only set when text
        // is added. Without one, only a toast is shown.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTextView != null) {
                    rlGradient.setVisibility(View.INVISIBLE);
                    rlStricker.setVisibility(View.INVISIBLE);
                    rlCrown.setVisibility(View.INVISIBLE);
                    rlFrame.setVisibility(View.INVISIBLE);
                    download();
                } else {
                    Toast.makeText(MainActivity.this, "Please Write Something..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Starts the system picker, whose result arrives under PICK_FROM_FILE.
        ivgallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galleryIntent();
            }
        });
    }

    /**
     * Text-color picker. The result goes to textColor and is applied to etsayri, while the dialog
     * opens at the background color value.
     */
    void openTextColorDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // The color parameter hides the color field here, so only textColor changes and the
            // background color is left untouched.
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor = color;
                displayTextColor();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // 取消执行的内容...
                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    void openDialog(boolean supportsAlpha) {
        // Background color picker. It opens at the current color, and a pick changes the color
        // layer through displayColor.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The listener's color parameter hides the field of the same name, so
                        // MainActivity.this is needed to store the pick.
                        MainActivity.this.color = color;
                        displayColor();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // 取消执行的内容...
                        Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.show();
    }

    /**
     * A picked color shows on viewImage and hides frameImage. photoImage keeps its
     * current state.
     */
    void displayColor() {
        viewImage.setVisibility(View.VISIBLE);
        frameImage.setVisibility(View.INVISIBLE);
        viewImage.setBackgroundColor(color);
    }

    void displayTextColor() {
        etsayri.setTextColor(textColor);
    }

    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_FILE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Every non-OK result, for any request code, ends in the "Not Selected!!!" toast below,
        // including a cancelled crop.
        if (resultCode == RESULT_OK) {

            // Request code 3 returns a drawable id in the ID extra, or 1 when it is absent. That
            // id becomes a new sticker, set up just like a crown sticker.
            if (requestCode == 3) {
                if (data != null) {

                    int fid = data.getIntExtra("ID", 1);
                    final StickerView stickerView = new StickerView(this);
                    stickerView.setImageResource(fid);
                    stickerView.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mViews.remove(stickerView);
                            frm.removeView(stickerView);
                        }

                        @Override
                        public void onEdit(StickerView stickerView) {
                            // mCurrentView is non-null here, because setCurrentEdit set it when
                            // this sticker was added.
                            mCurrentView.setInEdit(false);
                            mCurrentView = stickerView;
                            mCurrentView.setInEdit(true);
                        }

                        @Override
                        public void onTop(StickerView stickerView) {
                            // The sticker moves last in mViews and in frm, so it is drawn on top.
                            // If the sticker is already last, there is nothing to move.
                            int position = mViews.indexOf(stickerView);
                            if (position == mViews.size() - 1) {
                                return;
                            }
                            // Example: with mViews holding A, B, C and onTop(A) called, position
                            // is 0, not 2. Removing A leaves B, C, and adding at the end gives B,
                            // C, A.
                            StickerView stickerTemp = (StickerView) mViews.remove(position);
                            mViews.add(mViews.size(), stickerTemp);
                            frm.bringChildToFront(stickerTemp);
                        }
                    });
                    final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                    // The sticker is added to frm, where the save step draws it, and also appended
                    // to mViews, so both orders agree.
                    frm.addView(stickerView, lp);
                    mViews.add(stickerView);
                    // Makes the new sticker the only sticker in edit mode.
                    setCurrentEdit(stickerView);
                }

            } else if (requestCode == REQUEDT_CODE_ADD_TEXT) {
                // Text branch: the rendered text comes from the static AddTextActivity.textBitmap,
                // so data is not read and no null check is needed.
                showFBInterestial();
                final CustomTextView stickerTextView = new CustomTextView(this);
                stickerTextView.setBitmap(AddTextActivity.textBitmap);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
                // The text view fills frm and is centered, then joins mViews on top of the stack.
                frm.addView(stickerTextView, lp);
                mViews.add(stickerTextView);
                stickerTextView.setInEdit(true);
                // Turns off edit mode on the previous text, if there is one, and records this text
                // as current; the save button needs that.
                setCurrentEditForText(stickerTextView);
                stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerTextView);
                        frm.removeView(stickerTextView);
                    }

                    @Override
                    public void onEdit(CustomTextView customTextView) {
                        // mCurrentTextView was set when this text was added, so it is non-null
                        // when the callback runs.
                        mCurrentTextView.setInEdit(false);
                        mCurrentTextView = customTextView;
                        mCurrentTextView.setInEdit(true);
                    }

                    @Override
                    public void onTop(CustomTextView customTextView) {
                        // Same move-to-top steps as for image stickers, so text and stickers share
                        // one stacking order.
                        int position = mViews.indexOf(customTextView);
                        if (position == mViews.size() - 1) {
                            return;
                        }
                        CustomTextView stickerTemp = (CustomTextView) mViews.remove(position);
                        mViews.add(mViews.size(), stickerTemp);
                        frm.bringChildToFront(stickerTemp);
                    }
                });

            } else if (requestCode == PICK_FROM_FILE) {
                if (data != null) {
                    imageUri = data.getData();
                    try {
                        // The full-size picked image is handed over through the static
                        // Utility.selectedBitmap. The crop screen starts under request code 28,
                        // whose branch below shows the same field. On IOException no crop is
                        // started and a toast says nothing was selected.
                        Utility.selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        Intent i = new Intent(MainActivity.this, Crope.class);
                        startActivityForResult(i, 28);
                        // The ad is shown after the crop screen has been started, so the crop
                        // screen still opens even when an ad appears.
                        showFBInterestial();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Not Selected!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 28) {
                // After cropping, the photo in photoImage replaces the plain color layer
                // viewImage. frameImage is left as it was.
                viewImage.setVisibility(View.INVISIBLE);
                photoImage.setVisibility(View.VISIBLE);
                photoImage.setImageBitmap(Utility.selectedBitmap);
                // The crop step also offers an interstitial, if one has loaded.
                showFBInterestial();
            }

        } else {

            Toast.makeText(this, "Not Selected!!!", Toast.LENGTH_SHORT).show();
        }
    }


    private void font() {
        // The result is read from AddTextActivity.textBitmap in the REQUEDT_CODE_ADD_TEXT branch.
        Intent toAddText = new Intent(this, AddTextActivity.class);
        startActivityForResult(toAddText, REQUEDT_CODE_ADD_TEXT);
    }

    private void download() {
        // A horizontal bar from 0 to 100 is shown while the file is written.
        prd = new ProgressDialog(this);
        prd.setTitle("Saveing...");
        prd.setMessage("Please Wait!!!");
        prd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prd.setIndeterminate(false);
        prd.setMax(100);
        prd.show();


        // Edit mode is switched off before drawing, so the editing state of the current sticker
        // and text is not part of the saved picture.
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        // Writing happens only when external storage is mounted; otherwise the dialog is dismissed
        // and a toast asks for storage.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {

            // The folder under the external storage root is named by Glob.Edit_Folder_name. If
            // mkdirs fails, only a toast is shown and saving still goes on.
            File myDir = new File(Environment.getExternalStorageDirectory()
                    .toString(), "/" + Glob.Edit_Folder_name);
            if (!myDir.exists()) {
                boolean md = myDir.mkdirs();
                if (!md)
                    Toast.makeText(this, "Folder is not created,,Please try again!!!", Toast.LENGTH_SHORT).show();
            }

            // nextInt(1000) gives 0 to 999; from there the number counts up past names already
            // taken, so an earlier saved image is never replaced.
            Random generator = new Random();
            // Example: nextInt gives 417, and Image-417.jpg and Image-418.jpg already exist, so
            // the loop stops at 419 and the file is Image-419.jpg.
            int n = 1000;
            n = generator.nextInt(n);
            while (new File(myDir, "Image-" + n + ".jpg").exists()) {
                n++;
            }
            final String fname = "Image-" + n + ".jpg";
            final File file = new File(myDir, fname);
            if (file.exists()) {
                file.delete();
            }

            // The bitmap matches frm's current size in pixels, with four bytes per pixel in
            // ARGB_8888.
            Bitmap bitmap = Bitmap.createBitmap(frm.getWidth(), frm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Draws frm and every child it holds, including the stickers and text views added
            // above, into the bitmap.
            frm.draw(canvas);


            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 95 of 100. JPEG keeps no alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
                out.close();

                prd.dismiss();


                // The media scanner broadcast makes the new file show up in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast toast = Toast.makeText(this, "Successfully Saved!!!.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                Intent i = new Intent(MainActivity.this, ShareingActivity.class);
                // The sharing screen receives the saved file's absolute path in the IMAGE_PATH
                // extra.
                i.putExtra("IMAGE_PATH", file.toString());
                startActivity(i);
                showFBInterestial();

            } catch (Exception e) {
                // On any exception, the dialog is closed and the stream is closed if it was
                // opened. The sharing screen is still opened with the same path.
                prd.dismiss();
                e.printStackTrace();
                if (out != null) try { out.close(); } catch (IOException ignored) { }

                Toast toast = Toast.makeText(this, "Saving Failed!!.Please Try Again!!!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                Intent i = new Intent(MainActivity.this, ShareingActivity.class);
                i.putExtra("IMAGE_PATH", file.toString());
                startActivity(i);
            }
        } else {
            prd.dismiss();
            Toast toast = Toast.makeText(this, "Select Storage SDcard!!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
    }

    private void LoadFBInterestial() {
        // The ad unit id comes from the interstitial_fb string resource. Every listener callback
        // is empty.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading runs in the background, and isAdLoaded becomes true only after it finishes.
        interstitialAd.loadAd();
    }

    private void showFBInterestial() {
        // Shows an ad only once one has finished loading, then starts loading a new one for the
        // next call.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();
        }
    }

    private void setCurrentEditForText(CustomTextView tv) {
        // At most one text view is in edit mode at a time. It is tracked apart from stickers, so
        // one sticker and one text can both be in edit mode.
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = tv;
        tv.setInEdit(true);
    }

    private void setCurrentEdit(StickerView stickerView) {
        // At most one image sticker is in edit mode at a time: the old one is switched off before
        // the new one is recorded.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen. The start screen is then launched with NEW_TASK and
        // CLEAR_TASK, which clears the task so it becomes the only activity. ivBack goes through
        // this same path.
        super.onBackPressed();
        Intent intent = new Intent(MainActivity.this, StartingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * A frame pick hides the color and photo layers and shows the frame in frameImage. rlFrame
     * stays open for further picks.
     */
    @Override
    public void onFrameItemClick(int frameID) {
        viewImage.setVisibility(View.INVISIBLE);
        photoImage.setVisibility(View.INVISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        frameImage.setImageResource(frameID);
        rlFrame.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCrownItemClick(int crownID) {

        // A tapped crown becomes a new sticker above all earlier stickers and text, and it takes
        // over edit mode.
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(crownID);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frm.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Non-null here, because setCurrentEdit below runs when the crown is added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves this crown to the end of mViews and to the front of frm, as in the other
                // onTop handlers.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
                frm.bringChildToFront(stickerTemp);
            }
        });

        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        frm.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * A gradient pick replaces frameImage the same way a frame does, and rlGradient stays open.
     */
    @Override
    public void onGradientItemClick(int gradientID) {
        viewImage.setVisibility(View.INVISIBLE);
        photoImage.setVisibility(View.INVISIBLE);
        frameImage.setVisibility(View.VISIBLE);
        frameImage.setImageResource(gradientID);
        rlGradient.setVisibility(View.VISIBLE);
    }
}
