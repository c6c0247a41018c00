/*
 * Shows the cropped photo named by the launching intent's data URI under a frame image, over a
 * background colour and beneath a caption, all inside one picture area. Five buttons each swap the
 * adapter of one shared horizontal list, so that list offers frames, background colours, fonts or
 * caption colours in turn, and a row tap changes only its own view. Save renders the area as it is
 * laid out at that moment into a JPEG in the app's external pictures folder, then starts Save with
 * that file's URI.
 */
package com.galvitra.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Example.threedframemaker.R;
import com.galvitra.maker.adapter.ColorAdapter;
import com.galvitra.maker.adapter.FontAdapter;
import com.galvitra.maker.adapter.GalleryAdapter;
import com.galvitra.maker.adapter.PhotoAdapter;
import com.galvitra.maker.imaging.ThumbnailUtil;
import com.galvitra.maker.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Frames the cropped photo: background colour behind it, frame image over it and the caption over
 * both, in one picture area. Save writes that area as a JPEG and opens Save with it.
 */
public class Edit extends AppCompatActivity implements View.OnClickListener
{
    /**
     * The picture area: its background is the chosen colour, and save() renders it together with
     * all its children.
     */
    private RelativeLayout area;
    private ImageView frame;
    private TextView caption;
    /**
     * One list serves all four pickers; each button click replaces its adapter, so only one
     * picker's rows exist at a time.
     */
    private RecyclerView list;
    /**
     * Colour strings from R.array.colors, shared by the background and caption colour pickers;
     * each must be in a form Color.parseColor accepts, or tapping its row throws.
     */
    private String[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        area = findViewById(R.id.area);
        frame = findViewById(R.id.frame);
        caption = findViewById(R.id.caption);
        list = findViewById(R.id.list);
        // The layout manager is set before any adapter, since without one the list lays out no
        // rows.
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colors = getResources().getStringArray(R.array.colors);

        // The data URI is the cropped file that Main hands over.
        ImageView photo = findViewById(R.id.photo);
        // getData() must be non-null here; with bounds of 1440 a larger photo is halved until both
        // sides fit, so it shows at no more than 1440 px a side.
        photo.setImageBitmap(ThumbnailUtil.decodeSampledBitmap(this, new int[]{1440, 1440}, getIntent().getData().getPath()));

        EditText captionText = findViewById(R.id.captiontext);
        captionText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Copies the whole text after every edit, so the caption always mirrors the field,
                // including when the field is cleared.
                caption.setText(s);
            }
        });

        for (int id : new int[]{R.id.btnframe, R.id.btnbackground, R.id.btnfont, R.id.btncolour, R.id.btnsave})
        {
            findViewById(id).setOnClickListener(this);
        }
        // Starts with the frame picker filled, as if its button had been tapped.
        onClick(findViewById(R.id.btnframe));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnframe:
                // Frame paths are asset paths; decodeSampledBitmap opens them from assets because
                // no file has that path.
                PhotoAdapter frames = new PhotoAdapter(assetPaths("frames"), this);
                frames.setListener(new PhotoAdapter.OnPhotoClickListener()
                {
                    @Override
                    public void onItemClick(View view, String path)
                    {
                        frame.setImageBitmap(ThumbnailUtil.decodeSampledBitmap(Edit.this, new int[]{1440, 1440}, path));
                    }
                });
                list.setAdapter(frames);
                break;
            case R.id.btnbackground:
                // Row size is 64 dp turned into pixels, e.g. 168 px at a density of 2.625.
                GalleryAdapter backgrounds = new GalleryAdapter(colors, this, DensityUtil.dpToPx(this, 64.0F));
                backgrounds.setListener(new GalleryAdapter.OnGalleryClickListener()
                {
                    @Override
                    public void onItemClick(View view, String value)
                    {
                        // Replaces any earlier background with a plain colour, which a saved
                        // picture shows wherever the photo and frame leave gaps.
                        area.setBackgroundColor(Color.parseColor(value));
                    }
                });
                list.setAdapter(backgrounds);
                break;
            case R.id.btnfont:
                FontAdapter fonts = new FontAdapter(assetPaths("fonts"), this);
                fonts.setListener(new FontAdapter.OnFontClickListener()
                {
                    @Override
                    public void onItemClick(View view, String font)
                    {
                        // Font paths come from assetPaths("fonts") and are already relative to the
                        // assets root, as createFromAsset expects.
                        caption.setTypeface(Typeface.createFromAsset(getAssets(), font));
                    }
                });
                list.setAdapter(fonts);
                break;
            case R.id.btncolour:
                ColorAdapter textColors = new ColorAdapter(colors, this);
                textColors.setListener(new ColorAdapter.OnColorClickListener()
                {
                    @Override
                    public void onItemClick(View view, String color)
                    {
                        caption.setTextColor(Color.parseColor(color));
                    }
                });
                list.setAdapter(textColors);
                break;
            case R.id.btnsave:
                save();
                break;
        }
    }

    /**
     * Asset paths of the files in one assets folder.
     */
    private String[] assetPaths(String folder)
    {
        try
        {
            String[] names = getAssets().list(folder);
            for (int i = 0; i < names.length; i++)
            {
                // Prefixes the folder so each name becomes a path from the assets root, e.g.
                // "a.png" in "frames" becomes "frames/a.png".
                names[i] = folder + "/" + names[i];
            }
            return names;
        }
        catch (IOException e)
        {
            // An unreadable folder gives an empty array, so the picker shows no rows instead of
            // failing.
            return new String[0];
        }
    }

    private void save()
    {
        // The area must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the area paints its background first and then its children in layout order, so
        // the file matches what the screen shows.
        area.draw(new Canvas(bitmap));
        // The millisecond time keeps file names apart, so a new save does not overwrite an earlier
        // one unless both land in the same millisecond.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "frame_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        catch (IOException e)
        {
            // A failed write logs its message and returns here, so Save is not started with a
            // missing or partial file.
            Log.i("Photos to Collage", e.getMessage());
            return;
        }
        // Save reads the picture back from the file URI's path.
        Intent intent = new Intent(this, Save.class);
        intent.setData(Uri.fromFile(file));
        startActivity(intent);
    }
}
