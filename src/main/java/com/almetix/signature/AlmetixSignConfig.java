/*
 * Builds a popup for choosing a signing pen's type, width and color, and keeps the choice in the
 * "pen_info" SharedPreferences. createSettingView reads the last saved type, color and size and
 * clamps the size into the width band for that type. It then wires a width seek bar, a color grid
 * and a pen-type grid, whose listeners all write the shared fields penType, penColor, penSize,
 * penBaseSize and penTypeLabel. Only the close button pushes those fields to the pen views and
 * saves them. It saves under the configurable keys and also under per-type keys, which the type
 * grid reads back when a type is picked.
 */
package com.almetix.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almetix.kinggridsign.AlmeTixView;

public class AlmetixSignConfig {

	private Context context;
	private AlmeTixView penView;

	/**
	 * Stays null unless the four-argument-view constructor is used. On close it receives the type
	 * and color but not the size.
	 */
	private AlmeTixView secondaryPenView;

	/**
	 * Holds a TYPE_* value, which is also the position in the pen-type grid.
	 */
	private int penType = 0;

	private PopupWindow settingWindow;

	private Resources resources;
	private String packageName;
	/**
	 * Working color and width: the listeners edit these freely, and only the close button applies
	 * and saves them.
	 */
	private int penColor;
	private float penSize;

	/**
	 * Smallest width for the current type. The seek bar progress is an offset from this base.
	 */
	private int penBaseSize;
	

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Defaults for the shared keys. A constructor replaces one only when its argument is
	 * non-empty.
	 */
	private String penMaxSizeKey = "penMaxSize";
	private String penColorKey = "penColor";
	private String penTypeKey = "penType";
	private final int defaultMaxRange = 10;
	/**
	 * A type's width runs from its base to base plus penSizeRange. For example, a brush with the
	 * default range of 10 covers 70 to 80.
	 */
	private final int brushBaseSize = 70;
	private final int ballBaseSize = 2;
	private final int pencilBaseSize = 5;
	private final int waterBaseSize = 30;
	private String penTypeLabel = "";
	/**
	 * Used as the seek bar maximum and as the upper clamp offset.
	 */
	private int penSizeRange = 10;
	/**
	 * Divisor applied to penSize before it is handed to penView.
	 */
	private float penScale = 1.0f;
	/**
	 * These values must match the order of ImageAdapter.imageIds, because grid positions are used
	 * directly as pen types.
	 */
	private static final int TYPE_BALL = 0;
	private static final int TYPE_BRUSH = 1;
	private static final int TYPE_PENCIL = 2;
	private static final int TYPE_WATER = 3;

	/**
	 * Per-type keys are fixed and not configurable. savePenSettings writes them on close, and the
	 * type grid reads them when a type is chosen.
	 */
	private String brushSizeKey = "brushPenSize";
	private String brushColorKey = "brushPenColor";
	private String ballSizeKey = "ballPenSize";
	private String ballColorKey = "ballPenColor";
	private String pencilSizeKey = "pencilPenSize";
	private String pencilColorKey = "pencilPenColor";
	private String waterSizeKey = "waterPenSize";
	private String waterColorKey = "waterPenColor";

	/**
	 * Sets only the context and preferences, leaving penView unset, so the close button of a
	 * window built from this instance has no view to update.
	 */
	public AlmetixSignConfig(Context context) {
		this.context = context;
		initPrefs();
	}
	
	/**
	 * TextUtils.isEmpty is true for both null and "", so either value keeps the default key.
	 */
	public AlmetixSignConfig(Context context,AlmeTixView penView,String penMaxSizeKey, String penColorKey, String penTypeKey, int maxRange, int penSize) {
		this.context = context;
		this.penView = penView;
		if(!TextUtils.isEmpty(penMaxSizeKey)) {
			this.penMaxSizeKey = penMaxSizeKey;
		}
		if(!TextUtils.isEmpty(penColorKey)) {
			this.penColorKey = penColorKey;
		}
		if(!TextUtils.isEmpty(penTypeKey)) {
			this.penTypeKey = penTypeKey;
		}
		initPrefs();
	}
	
	/**
	 * Same key handling as above, and it also replaces the width range.
	 */
	public AlmetixSignConfig(Context context, AlmeTixView penView,String penMaxSizeKey, String penColorKey, String penTypeKey,int viewWidth, int viewHeight, int penSizeRange) {
		this.context = context;
		this.penView = penView;
		if(!TextUtils.isEmpty(penMaxSizeKey)) {
			this.penMaxSizeKey = penMaxSizeKey;
		}
		if(!TextUtils.isEmpty(penColorKey)) {
			this.penColorKey = penColorKey;
		}
		if(!TextUtils.isEmpty(penTypeKey)) {
			this.penTypeKey = penTypeKey;
		}
		this.penSizeRange = penSizeRange;
		initPrefs();
	}
	
	/**
	 * Also sets the view that mirrors type and color, and the scale divisor used on close.
	 */
	public AlmetixSignConfig(Context context, AlmeTixView penView, AlmeTixView secondaryPenView,String penMaxSizeKey, String penColorKey, String penTypeKey,int maxRange, int penSize, int penSizeRange, float penScale) {
		this.context = context;
		this.penView = penView;
		this.secondaryPenView = secondaryPenView;
		if(!TextUtils.isEmpty(penMaxSizeKey)) {
			this.penMaxSizeKey = penMaxSizeKey;
		}
		if(!TextUtils.isEmpty(penColorKey)) {
			this.penColorKey = penColorKey;
		}
		if(!TextUtils.isEmpty(penTypeKey)) {
			this.penTypeKey = penTypeKey;
		}
		this.penSizeRange = penSizeRange;
		this.penScale = penScale;
		initPrefs();
	}

	/**
	 * width and height size the popup itself. Each call inflates a fresh view and replaces
	 * settingWindow, which the close button dismisses.
	 */
	public void  showSettingWindow(int width, int height) {
		View view = createSettingView(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		settingWindow = new PopupWindow(view, width, height);
		// Focusable so the seek bar and grids receive input while the popup is up.
		settingWindow.setFocusable(true);
		settingWindow.setOutsideTouchable(false);
		settingWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Every constructor ends here, and the one editor is reused by all the save methods.
	 */
	private void initPrefs() {
		prefs = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * All layouts, ids, strings and drawables are resolved by name in the host package, so that
	 * package must define them. Setting resources and packageName here must happen before
	 * ImageAdapter is constructed, because its field initializers read them.
	 */
	private View createSettingView(int width, int height) {
		resources = context.getResources();
		packageName = context.getPackageName();
		int layoutId = resources.getIdentifier("pensetting", "layout", packageName);
		int width_id = resources.getIdentifier("width", "id", packageName);
		int setsetId = resources.getIdentifier("seekset", "id", packageName);
		int textshowid = resources.getIdentifier("textshow", "id", packageName);
		int btnCloseId = resources.getIdentifier("btn_close_setting", "id", packageName);
		
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		
		final TextView widthtextview = (TextView) view.findViewById(width_id);
		final SeekBar setWidthSeekBar = (SeekBar) view.findViewById(setsetId);
		final TextView textshow = (TextView) view.findViewById(textshowid);
		
		final Button btnClose = (Button) view.findViewById(btnCloseId);
		// Progress runs from 0 to penSizeRange, matching the clamp band below.
		setWidthSeekBar.setMax(penSizeRange);
		
		int penWidthResId = resources.getIdentifier("penwidth", "string", packageName);
		int brushPenResId = resources.getIdentifier("brushpen", "string", packageName);
		int ballPenResId = resources.getIdentifier("ballpen", "string", packageName);
		int pencilResId = resources.getIdentifier("pencil", "string", packageName);
		int waterPenResId = resources.getIdentifier("waterpen", "string", packageName);
		
		final String brushPenLabel = context.getString(brushPenResId);
		final String ballPenLabel = context.getString(ballPenResId);
		final String pencilLabel = context.getString(pencilResId);
		final String waterPenLabel = context.getString(waterPenResId);
		
		final String penWidthLabel = context.getString(penWidthResId);
		int savedColor = getPenColorFromXML(penColorKey);
		int savedSize = (int) getPenMaxSizeFromXML(penMaxSizeKey);
		// The switch below needs the type before the size can be clamped.
		penType = getPenTypeFromXML(penTypeKey);
		
		// An unrecognised stored type gets the ball base and label, but penType keeps the stored
		// value, so no type cell is highlighted.
		switch (penType) {
		case TYPE_BRUSH:
			penBaseSize = brushBaseSize;
			penTypeLabel = brushPenLabel;
			break;
		case TYPE_BALL:
			penBaseSize = ballBaseSize;
			penTypeLabel = ballPenLabel;
			break;
		case TYPE_PENCIL:
			penBaseSize = pencilBaseSize;
			penTypeLabel = pencilLabel;
			break;
		case TYPE_WATER:
			penBaseSize = waterBaseSize;
			penTypeLabel = waterPenLabel;
			break;
		default:
			penBaseSize = ballBaseSize;
			penTypeLabel = ballPenLabel;
			break;
		}
		// Example: with no saved size, the fallback 31.949999f casts to 31. For a ball pen with
		// the default range, this clamps down to 2 + 10 = 12.
		if(savedSize < penBaseSize) {
			savedSize = penBaseSize;
		}
		if(savedSize > (penBaseSize + penSizeRange)) {
			savedSize = penBaseSize + penSizeRange;
		}
		widthtextview.setText(new StringBuilder().append(penTypeLabel)
				.append(penWidthLabel).append(savedSize).toString());
		
		// Example: a brush with a saved size of 75 starts at progress 75 - 70 = 5.
		setWidthSeekBar.setProgress(savedSize - penBaseSize);

		textshow.setBackgroundColor(savedColor);

		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the shared fields as the listeners last left them, so the latest of seek
				// bar, color and type edits wins.
				if(settingWindow != null) {
					penView.setPenColor(penColor);
					// 实际画笔大小 = 设置大小/画布的缩放系数
					penView.setPenSize(penSize/penScale);
					penView.setPenType(penType);
					
					// Only type and color are mirrored; the size stays as the secondary view
					// already had it.
					if(secondaryPenView != null) {
						secondaryPenView.setPenType(penType);
						secondaryPenView.setPenColor(penColor);
					}
					
					// Writes the shared keys first and then the per-type slot for penType. Each
					// put is committed on its own.
					savePenType(penType);
					savePenColor(penColor);
					savePenMaxSize(penSize);
					savePenSettings();
					settingWindow.dismiss();
				}
			}
		});

		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textshow.getLayoutParams();
		// The preview bar's height is the width divided by 1.5 and truncated, so 12 gives 8.
		layoutParams.height = (int) (savedSize/1.5);
		textshow.setLayoutParams(layoutParams);
		
		// Seeding the working values means that closing without any edits re-applies and re-saves
		// the loaded values.
		this.penColor = savedColor;
		this.penSize = savedSize;
		
		setWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Also fires on programmatic setProgress calls from the type grid. penSize becomes
			// base plus progress, so progress 3 on a pencil gives 8.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				layoutParams.height = (int) ((penBaseSize + progress) / 1.5);
				textshow.setLayoutParams(layoutParams);
				penSize = penBaseSize + progress;
				widthtextview.setText(new StringBuilder().append(penTypeLabel)
						.append(penWidthLabel).append((progress + penBaseSize)).toString());
			}
		});
		

		int gridColorId = resources.getIdentifier("pen_color_selector", "id", packageName);
		// Returns -1 when the saved color is not in the palette, in which case no swatch is
		// highlighted.
		final int imagePosition = findColorIndex(penColor);
		final GridView gridcolor = (GridView) view.findViewById(gridColorId);
		final ColorAdapter colorAdapter = new ColorAdapter(context, imagePosition);
		
		gridcolor.setAdapter(colorAdapter);
		gridcolor.requestFocus();
		gridcolor.setSelection(imagePosition);
		
		gridcolor.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				colorAdapter.setColorId(position);
				colorAdapter.notifyDataSetChanged();
				
				// Grid positions index PEN_COLORS directly, because the adapter has one cell per
				// entry.
				penColor = PEN_COLORS[position];
				textshow.setBackgroundColor(penColor);
			}
			
		});
		
		// Selection by focus or keys changes the color too, but it does not move the highlight.
		gridcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
				penColor = PEN_COLORS[position];
				textshow.setBackgroundColor(penColor);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		int idPenType = resources.getIdentifier("pen_type_selector", "id", packageName);
		final GridView gridPenType = (GridView) view.findViewById(idPenType);
		final ImageAdapter imageAdapter = new ImageAdapter(context, penType);
		gridPenType.setAdapter(imageAdapter);
		gridPenType.requestFocus();
		gridPenType.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			// Fields of the listener, which every switch branch overwrites before use.
			int tempSize;
			int tempColor;
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works only because imageIds lists the pens in TYPE_* order.
				penType = position;
				switch (position) {
				case TYPE_BRUSH:
					penBaseSize = brushBaseSize;
					penTypeLabel = brushPenLabel;
					 // Loads that type's own last color and size. If nothing was saved, the
					 // defaults from the getters apply and are clamped below.
					 tempColor = getPenColorFromXML(brushColorKey);
					 tempSize = (int)getPenMaxSizeFromXML(brushSizeKey);
					break;
				case TYPE_BALL:
					penBaseSize = ballBaseSize;
					penTypeLabel = ballPenLabel;
					 tempColor = getPenColorFromXML(ballColorKey);
					 tempSize = (int)getPenMaxSizeFromXML(ballSizeKey);
					break;
				case TYPE_PENCIL:
					penBaseSize = pencilBaseSize;
					penTypeLabel = pencilLabel;
					 tempColor = getPenColorFromXML(pencilColorKey);
					 tempSize = (int)getPenMaxSizeFromXML(pencilSizeKey);
					break;
				case TYPE_WATER:
					penBaseSize = waterBaseSize;
					penTypeLabel = waterPenLabel;
					 tempColor = getPenColorFromXML(waterColorKey);
					 tempSize = (int)getPenMaxSizeFromXML(waterSizeKey);
					break;
				default:
					penBaseSize = ballBaseSize;
					penTypeLabel = ballPenLabel;
					 tempColor = getPenColorFromXML(ballColorKey);
					 tempSize = (int)getPenMaxSizeFromXML(ballSizeKey);
					break;
				}
				imageAdapter.setPenTypeImage(penType);
				
				if(tempSize < penBaseSize) {
					tempSize = penBaseSize;
				}
				if(tempSize > (penBaseSize + penSizeRange)) {
					tempSize = penBaseSize + penSizeRange;
				}
				
				widthtextview.setText(new StringBuilder().append(penTypeLabel)
						.append(penWidthLabel).append(tempSize).toString());

				layoutParams.height = (int) (tempSize/1.5);
				textshow.setLayoutParams(layoutParams);
				
				// This may trigger onProgressChanged, which sets penSize and the label from the
				// same value. The explicit assignment below covers the case where the progress did
				// not change.
				setWidthSeekBar.setProgress(tempSize - penBaseSize);
				
				penSize = tempSize;
				penColor = tempColor;
				
				// Moves the color highlight to the loaded color, or to no cell when it is not in
				// the palette.
				int colorPosition = findColorIndex(penColor);
				gridcolor.setSelection(colorPosition);
				colorAdapter.setColorId(colorPosition);
				
				textshow.setBackgroundColor(penColor);
			}
			
		});
		
		return view;
	}
	
	/**
	 * Stores the current color and size in the slot for the current type. An unrecognised type
	 * writes nothing here.
	 */
	private void savePenSettings() {
		switch (penType) {
		case TYPE_BRUSH:
			savePrefInt(brushColorKey,penColor);
			savePrefFloat(brushSizeKey, penSize);
			break;
		case TYPE_BALL:
			savePrefInt(ballColorKey,penColor);
			savePrefFloat(ballSizeKey, penSize);
			break;
		case TYPE_PENCIL:
			savePrefInt(pencilColorKey,penColor);
			savePrefFloat(pencilSizeKey, penSize);
			break;
		case TYPE_WATER:
			savePrefInt(waterColorKey,penColor);
			savePrefFloat(waterSizeKey, penSize);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * commit writes synchronously on each call.
	 */
	private void savePrefInt(String key,int value) {
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
	
	private void savePenColor(int penColor) {
		prefsEditor.putInt(penColorKey, penColor);
		prefsEditor.commit();
	}
	
	private void savePrefFloat(String key ,float value) {
		prefsEditor.putFloat(key, value);
		prefsEditor.commit();
	}
	
	private void savePenMaxSize(float penSize) {
		prefsEditor.putFloat(penMaxSizeKey, penSize);
		prefsEditor.commit();
	}
	
	private void savePenType(int penType) {
		prefsEditor.putInt(penTypeKey, penType);
		prefsEditor.commit();
	}

	/**
	 * colorId marks the highlighted palette index. setColorId redraws the grid so that the
	 * highlight follows.
	 */
	public class ColorAdapter extends BaseAdapter {

		private Context context;
		private int colorId;

		public ColorAdapter(Context context, int colorId) {
			this.context = context;
			this.colorId = colorId;
		}

		public void setColorId(int colorId) {
			this.colorId = colorId;
			notifyDataSetChanged();
		}

		public int getCount() {
			return PEN_COLORS.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled cells keep their holder in the view tag, so the layout and id lookups run only
		 * for new cells.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ColorViewHolder holder;
			if (convertView == null) {
				int id = resources.getIdentifier("pencolor", "layout", packageName);
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(id, null);
				holder = new ColorViewHolder();
				int penColorId = resources.getIdentifier("pen_color", "id", packageName); 
				holder.swatch = (ImageView) convertView.findViewById(penColorId);
				convertView.setTag(holder);
			} else {
				holder = (ColorViewHolder) convertView.getTag();
			}
			holder.swatch.setImageDrawable(new ColorDrawable(PEN_COLORS[position]));

			// Resetting to 0 on other positions matters because a recycled cell may carry an
			// earlier highlight.
			if (position == colorId) {
				int drawerId = resources.getIdentifier("my_background", "drawable", packageName);
				convertView.setBackgroundResource(drawerId);
			} else {
				convertView.setBackgroundResource(0);
			}
			return convertView;
		}
	}

	class ColorViewHolder {
		ImageView swatch;
	}

	/**
	 * Order defines the grid positions. Saved colors are matched against these entries by exact
	 * int value.
	 */
	private static final int[] PEN_COLORS = {Color.argb(0xff, 0x2c, 0x98, 0x8c), // 青
	Color.argb(0xff, 0x30, 0x73, 0xaa), // 青
	Color.argb(0xff, 0x8b, 0x1a, 0x63), // 红
	Color.argb(0xff, 0x70, 0x65, 0x59),
	Color.argb(0xff, 0x28, 0x24, 0x25), // 黑
	Color.argb(0xff, 0xe2, 0xe2, 0xe2), // 白 
	Color.argb(0xff, 0xdb, 0x58, 0x32), // 棕
	Color.argb(0xff, 0x81, 0xb8, 0x45), // 绿
	Color.RED,
	Color.GREEN};

	/**
	 * penTypeId marks the highlighted cell, one per pen image.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private int penTypeId;

		public ImageAdapter(Context context, int penTypeId) {
			this.context = context;
			this.penTypeId = penTypeId;
		}

		public void setPenTypeImage(int penTypeId) {
			this.penTypeId = penTypeId;
			notifyDataSetChanged();
		}

		public int getCount() {
			return imageIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Initializers run at construction and read the outer resources and packageName, which
		 * createSettingView must already have set.
		 */
		private int ballPenImageId = resources.getIdentifier("ballpen", "drawable", packageName);
		private int brushPenImageId = resources.getIdentifier("brushpen", "drawable", packageName);
		private int pencilImageId = resources.getIdentifier("pencil", "drawable", packageName);
		private int waterPenImageId = resources.getIdentifier("waterpen", "drawable", packageName);
		/**
		 * Ordered ball, brush, pencil, water, so that each index equals its TYPE_* value.
		 */
		private Integer[] imageIds = { 
			ballPenImageId,
			brushPenImageId,
			pencilImageId,
			waterPenImageId
		};
		
		
		private ImageView imageView;

		/**
		 * Reuses convertView as an ImageView and otherwise builds one with fixed padding.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(imageIds[position]);

			
			if (position == penTypeId) {
				int b = resources.getIdentifier("my_background", "drawable", packageName);
				imageView.setBackgroundResource(b);
			} else {
				imageView.setBackgroundResource(0);
			}
			return imageView;
		}
	}
	
	/**
	 * Falls back to Color.BLACK when the key was never saved.
	 */
	public int getPenColorFromXML(String key) {
		return prefs.getInt(key, Color.BLACK);
	}
	
	/**
	 * The fallback is clamped into the type's band by callers before use.
	 */
	public float getPenMaxSizeFromXML(String key) {
		return prefs.getFloat(key, 31.949999f);
	}
	
	public int getPenTypeFromXML(String key) {
		return prefs.getInt(key, TYPE_BALL);
	}
	
	/**
	 * Only replaces penSizeRange. The seek bar maximum changes in the next window built, but a
	 * type click in an open window clamps with the new value at once.
	 */
	public void setPenSettingProgress(int progress) {
		penSizeRange = progress;
	}
	
	/**
	 * Linear search by exact value, returning the first match.
	 */
	private int findColorIndex(int color) {
		if (PEN_COLORS == null || PEN_COLORS.length == 0)
			return -1;
		for (int i = 0; i < PEN_COLORS.length; i++) {
			if (color == PEN_COLORS[i]) {
				return i;
			}
		}
		return -1;
	}

}
