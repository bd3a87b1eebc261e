/*
 * Hosts one LFView inside a vertical container placed on the framework's main RelativeLayout, and
 * manages its size, position, show and hide animation, dragging, docking and timed refresh. init()
 * must run first: it builds the container and its inner body layout and leaves them hidden.
 * setLFView() sizes the container through applyParameter() from the view's FormParameter, then
 * posts message 0. The handler for that message builds the view's content into the body and starts
 * a timer that calls refreshByTime(). setVisibility() and close() animate the container in or out,
 * and OnDestroy() takes everything apart in reverse order.
 */
package com.quarador.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Serves as the click listener for bodyLayout in modal mode, where a tap closes the form, and as
 * the touch listener for the container, which drags it horizontally.
 */
public class Form extends LFView implements View.OnClickListener,View.OnTouchListener {
	/**
	 * The stack depth passed to the hosted view through setFormLevel. setDoc uses it for the
	 * docked offset and never docks at level 0.
	 */
	private int level;
	private Context context = null;
	private LinearLayout container = null;
	private LinearLayout bodyLayout = null;
	/**
	 * The single hosted view. When another view replaces it, it gets OnDestroy before the new one
	 * is stored.
	 */
	private LFView lfView = null;
	private RelativeLayout mainLayout = null;
	/**
	 * The view returned by lfView.getView() and placed in bodyLayout; refresh() resizes it.
	 */
	private View contentView = null;
	/**
	 * Builds content on a later pass of the looper. Message 0 rebuilds the content and restarts
	 * the timer; any other code is ignored.
	 */
	private Handler messageHandler = null;

	private float density = 0.0F;
	private int winWidth = 0;
	private int winHeight = 0;
	/**
	 * Pixel margins and size as resolved by applyParameter. Only left and top become layout
	 * margins; right and bottom act only by shrinking width and height.
	 */
	private int left = 0;
	private int right = 0;
	private int top = 0;
	private int bottom = 0;
	private int width = 0;
	private int height = 0;

	/**
	 * Docking layout: setDoc places the container at docLeft plus level times docSpacing.
	 */
	private int docSpacing = 0;
	private int docLeft = 0;
	/**
	 * Drag state that onTouch captures on ACTION_DOWN.
	 */
	private int viewWidth;
	private int viewHeight;
	private int moveOffset;
	private float downRawX, downViewLeft;
	private boolean canMove = true;

	/**
	 * Copied from each newly hosted view.
	 */
	private boolean backKeyClose2 = false;
	/**
	 * When false, setVisibility hides the container whatever value it receives. setLFView sets it
	 * back to true.
	 */
	private boolean visibleType = true;// Visible模式
	/**
	 * Must be set before sizing. applyParameter then makes the container cover the whole window,
	 * and refreshContent gives it a partly transparent background.
	 */
	private boolean modalForm = false;
	/**
	 * Read only by onClick on bodyLayout, and that listener is attached only in modal mode.
	 */
	private boolean closeOnOutsideClick = true;

	/**
	 * Created lazily by scheduleRefresh. Each post is preceded by removeCallbacks, so at most one
	 * refreshRunnable is pending at a time.
	 */
	private Handler refreshHandler = null;
	private Runnable refreshRunnable = null;

	/**
	 * FormAnimation codes and durations in milliseconds, copied from the hosted view by setLFView.
	 * The 500 ms defaults apply until then.
	 */
	private int showAnimation2 = 0;
	private int hiddenAnimation2 = 0;
	private long showAnimationDuration2 = 500;
	private long hiddenAnimationDuration2 = 500;

	/**
	 * Maps a FormAnimation code to a translation measured in fractions of the container's own
	 * size. An In code starts one full size off the named side or sides and ends at rest; an Out
	 * code starts at rest and ends off that side. For example, InFromLeft moves X from -1.0 (one
	 * width to the left) to 0. None, or any unknown code, returns null, and callers treat that as
	 * no animation.
	 */
	private TranslateAnimation createAnimation(int type) {
		try {
			if (type == FormAnimation.InFromLeft) {
				// InFromLeft
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromLeft) {
				// OutFromLeft
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.InFromTop) {
				// InFromTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromTop) {
				// OutFromTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			} else if (type == FormAnimation.InFromRight) {
				// InFromRight
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromRight) {
				// OutFromRight
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.InFromBottom) {
				// InFromBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromBottom) {
				// OutFromBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			} else if (type == FormAnimation.InFromLeftTop) {
				// InFromLeftTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromLeftTop) {
				// OutFromLeftTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			} else if (type == FormAnimation.InFromRightTop) {
				// InFromRightTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromRightTop) {
				// OutFromRightTop
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			} else if (type == FormAnimation.InFromRightBottom) {
				// InFromRightBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromRightBottom) {
				// OutFromRightBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			} else if (type == FormAnimation.InFromLeftBottom) {
				// InFromLeftBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			} else if (type == FormAnimation.OutFromLeftBottom) {
				// OutFromLeftBottom
				return new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			}
		} catch (Exception ex) {
		} finally {
		}
		return null;
	}

	/**
	 * Attaches this form as the container's touch listener whenever the container exists, whatever
	 * the flag. With false it also cancels any pending timed refresh; OnDestroy relies on this
	 * before it drops the handler.
	 */
	private void updateTouchListener(boolean on) {
		try {
			if (container != null) {
				container.setOnTouchListener(this);
			}
			if (!on) {
				if (refreshHandler != null) {
					refreshHandler.removeCallbacks(refreshRunnable);
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Only stores the context and creates the handler; the views are built later in init().
	 */
	public Form(Context context) {
		super(context);
		this.context = context;
		// The handler is bound to the looper of the thread that constructs the form. Content
		// building therefore runs there on a later pass, after setLFView has returned.
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				int what = 0;
				try {
					if (message != null) {
						what = message.what;
						if (what == 0) {
							refreshContent();
							scheduleRefresh();
						}
					}
				} catch (Exception ex) {
				} finally {
				}
				return true;
			}
		});
	}

	/**
	 * Changes the stored size by the given deltas and pushes it to the layouts. For example, width
	 * 1000 with width2 -200 becomes 800. When both deltas are zero the relayout is skipped.
	 */
	public void changeWinSize(int width2, int height2) {
		if (width2 == 0 && height2 == 0) {
			return;
		} else {
			width += width2;
			height += height2;
			refresh();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public boolean getCanMove() {
		return canMove;
	}

	@Override
	public void setBackKeyClose(boolean backKeyClose) {
		backKeyClose2 = backKeyClose;
	}

	@Override
	public boolean getBackKeyClose() {
		return backKeyClose2;
	}

	public int getFormWidth() {
		return width;
	}

	/**
	 * Derived from the window height and the vertical margins, not from the stored height. It
	 * matches getHeight() only when the height was filled from the window.
	 */
	public int getFormHeight() {
		return (winHeight - this.top - this.bottom);
	}

	public int getBodyWidth() {
		return this.width;
	}

	public int getBodyHeight() {
		return (winHeight - this.top - this.bottom);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Resizes to a fresh default FormParameter, meaning the framework's form margins and the full
	 * remaining size. The hosted view's own parameter is ignored.
	 */
	public void restForm() {
		FormParameter parameter = new FormParameter();
		applyParameter(parameter);
	}

	/**
	 * Reapplies the hosted view's own parameter; does nothing when no view is hosted.
	 */
	public void rest() {
		try {
			if (lfView != null) {
				applyParameter(lfView.getFormParameter());
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	@Override
	public void init() {
		try {
			winWidth = FrameworkManager.getInstance().getWinwidth();
			winHeight = FrameworkManager.getInstance().getWinheight();
			density = FrameworkManager.getInstance().getDensity();
			mainLayout = FrameworkManager.getInstance().getMainLayout();
			// Without a context and a main layout nothing is built and the container stays null.
			// The call on it below then throws into the catch, so the touch listener is not
			// attached.
			if (context != null && mainLayout != null) {
				container = new LinearLayout(context);
				if (container != null) {
					container.setOrientation(LinearLayout.VERTICAL);
					bodyLayout = new LinearLayout(context);
					if (bodyLayout != null) {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						bodyLayout.setLayoutParams(params);
						bodyLayout.setOrientation(LinearLayout.VERTICAL);
						bodyLayout.setGravity(Gravity.CENTER);
						container.addView(bodyLayout);
					}
				}
			}
			// Default sizing also adds the container to mainLayout. The container starts hidden
			// until setVisibility shows it.
			FormParameter parameter = new FormParameter();
			applyParameter(parameter);
			container.setVisibility(View.GONE);
			updateTouchListener(true);
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Tears down in this order: stop the timer, destroy the hosted view, empty both layouts,
	 * detach the container, then drop the references. init() must run again before the form can
	 * host another view.
	 */
	@Override
	public void OnDestroy() {
		updateTouchListener(false);
		if (lfView != null) {
			lfView.OnDestroy();
		}
		lfView = null;
		if (bodyLayout != null) {
			bodyLayout.removeAllViews();
		}
		if (container != null) {
			container.removeAllViews();
		}
		if (mainLayout != null) {
			mainLayout.removeView(container);
		}
		contentView = null;
		container = null;
		mainLayout = null;
		bodyLayout = null;

		refreshHandler = null;
		refreshRunnable = null;
	}

	/**
	 * Resolves margins and size in pixels in four steps: parameter values, plus framework indents
	 * when indentEnable is set, then the modal override, then zero or negative sizes filled from
	 * the window. Example: window width 1080, parameter left and right 20, indents 10 each and
	 * width 0 give left 30, right 30 and width 1080-30-30 = 1020. With width MATCH_PARENT instead,
	 * left and right drop to 10 and width becomes 1060. A null parameter leaves zero margins but
	 * still adds the indents.
	 */
	private void applyParameter(FormParameter parameter) {
		try {
			boolean indentEnable = true;
			this.left = 0;
			this.top = 0;
			this.right = 0;
			this.bottom = 0;
			this.width = 0;
			this.height = 0;
			if (parameter != null) {
				indentEnable = parameter.getIndentEnable();
				this.left = parameter.getLeft();
				this.top = parameter.getTop();
				this.right = parameter.getRight();
				this.bottom = parameter.getBottom();
				this.width = parameter.getWidth();
				this.height = parameter.getHeight();
				this.docLeft = parameter.getDocLeft();
				this.docSpacing = parameter.getDocSpacing();
				this.setCanMove(parameter.getCanMove());
			}
			// The window size is read again on every call, so later calls pick up a changed
			// window.
			winWidth = FrameworkManager.getInstance().getWinwidth();
			winHeight = FrameworkManager.getInstance().getWinheight();
			if (indentEnable) {
				this.left += FrameworkManager.getInstance().getFormLeftIndent();
				this.right += FrameworkManager.getInstance().getFormRightIndent();
				this.top += FrameworkManager.getInstance().getFormTopIndent();
				this.bottom += FrameworkManager.getInstance().getFormBottomIndent();
			}
			// Modal forms cover the window. MATCH_PARENT here flows into the negative branches
			// below and resolves to the full window width and height.
			if (modalForm) {
				this.left = 0;
				this.top = 0;
				this.right = 0;
				this.bottom = 0;
				this.width = LinearLayout.LayoutParams.MATCH_PARENT;
				this.height = LinearLayout.LayoutParams.MATCH_PARENT;
				indentEnable = false;
			}
			if (this.width == 0) {
				this.width = winWidth - left - right;
			} else if (this.width < 0) {
				// A negative width (MATCH_PARENT) drops the parameter's own margins and keeps only
				// the framework indents, then still resolves to a pixel width. Modal forms skip
				// this because their margins are already zero and indentEnable is cleared above.
				if (indentEnable) {
					this.left = FrameworkManager.getInstance().getFormLeftIndent();
					this.right = FrameworkManager.getInstance().getFormRightIndent();
				}
				this.width = winWidth - left - right;
			}
			if (this.height == 0) {
				this.height = winHeight - top - bottom;
			} else if (this.height < 0) {
				if (indentEnable) {
					this.top = FrameworkManager.getInstance().getFormTopIndent();
					this.bottom = FrameworkManager.getInstance().getFormBottomIndent();
				}
				this.height = winHeight - top - bottom;
			}
			// The container is removed and added again rather than updated, which also moves it to
			// the end of mainLayout's children.
			if (mainLayout != null && container != null) {
				mainLayout.removeView(container);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				// Only left and top are set as margins; right and bottom act only through width
				// and height.
				params.setMargins(this.left, this.top, 0, 0);
				container.setLayoutParams(params);
				mainLayout.addView(container);
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Writes the stored left, top, width and height into the container's existing layout params
	 * and resizes the content to match. Modal content keeps its own params, or wrap-content if it
	 * has none, so bodyLayout's gravity keeps it centered.
	 */
	@Override
	public void refresh() {
		try {
			if (mainLayout != null && container != null) {
				if (container.getLayoutParams() != null
						&& container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
					if (params2 != null) {
						params2.width = width;
						params2.height = height;
						params2.setMargins(left, top, 0, 0);
						mainLayout.updateViewLayout(container, params2);
					}
				}
				if (contentView != null && bodyLayout != null) {
					if (modalForm) {
						ViewGroup.LayoutParams params = contentView.getLayoutParams();
						if (params == null) {
							params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
						}
						bodyLayout.updateViewLayout(contentView, params);
					} else {
						ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, height);
						bodyLayout.updateViewLayout(contentView, params);
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public LinearLayout getBodyView() {
		return bodyLayout;
	}

	public LFView getLFView() {
		return lfView;
	}

	@Override
	public FormParameter getFormParameter() {
		return null;
	}

	@Override
	public void setCloseFormOnOutsideClick(boolean enable) {
		closeOnOutsideClick = enable;
	}

	@Override
	public void refreshByTime() {
	}

	/**
	 * Changes only the click wiring at once. Sizing and background follow on the next
	 * applyParameter or setLFView call.
	 */
	public void setModalForm(boolean enable) {
		try {
			modalForm = enable;
			if (enable) {
				if (bodyLayout != null) {
					bodyLayout.setOnClickListener(this);
				}
			} else {
				if (bodyLayout != null) {
					bodyLayout.setOnClickListener(null);
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Runs when message 0 arrives. It sets the container's background alpha, asks the hosted view
	 * to init and return its view, replaces bodyLayout's children with that view and refreshes it.
	 * The background must already exist; setLFView ensures this by setting a color before it posts
	 * the message. If getView() returns null, the old children stay.
	 */
	private void refreshContent() {
		try {
			if (container != null) {
				if (modalForm) {
					// Modal forms get a partly transparent background so the screen behind shows
					// through; other forms become opaque.
					container.getBackground().setAlpha(0x5A);// 0~255透明度值
				} else {
					container.getBackground().setAlpha(255);// 0~255透明度值
				}
			}
			if (bodyLayout != null && lfView != null) {
				lfView.init();
				contentView = lfView.getView();
				if (contentView != null) {
					bodyLayout.removeAllViews();
					if (modalForm) {
						// In Android, setOnClickListener makes the view clickable even when the
						// listener is null. Taps on the content are consumed there and do not
						// reach bodyLayout's close handler.
						contentView.setOnClickListener(null);
						bodyLayout.addView(contentView);
					} else {
						// Non-modal content is sized to the full form.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
						bodyLayout.addView(contentView, params);
					}
					lfView.refresh();
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Starts the periodic refresh when the hosted view asks for one. The runnable and handler are
	 * created once and reused, and any pending post is removed before a new one. Example: a
	 * getRefreshByTime() of 1000 calls refreshByTime() about every 1000 ms while the form is not
	 * GONE.
	 */
	private void scheduleRefresh() {
		try {
			if (lfView != null && lfView.getRefreshByTime() > 0) {
				if (refreshRunnable == null) {
					refreshRunnable = new Runnable() {
						@Override
						public void run() {
							if (refreshHandler != null) {
								if (lfView != null) {
									// A hidden form ends the cycle. It restarts only through
									// scheduleRefresh or through the same-view branch of
									// setLFView.
									if (getVisibility() == View.GONE) {
										if (refreshHandler != null) {
											refreshHandler.removeCallbacks(refreshRunnable);
										}
										return;
									}
									lfView.refreshByTime();
									// The interval is read again on each tick, so the view can
									// change the rate, or stop the cycle by returning 0.
									if (lfView.getRefreshByTime() > 0) {
										refreshHandler.postDelayed(this, lfView.getRefreshByTime());
									}
								}
							}
						}
					};
				}
				if (refreshHandler == null) {
					refreshHandler = new Handler();
				}
				if (refreshHandler != null) {
					refreshHandler.removeCallbacks(refreshRunnable);
					if (lfView.getRefreshByTime() > 0) {
						refreshHandler.postDelayed(refreshRunnable, lfView.getRefreshByTime());
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Hosts the given view. Passing the already hosted view only resizes it, refreshes it and
	 * restarts the timer. A new view destroys the old one, resizes from the new view's parameter,
	 * copies its back-key flag and sets the background, then posts message 0 so the content is
	 * built later. Animation settings are copied in both cases. A null view only resets
	 * visibleType and clears the animation.
	 */
	public void setLFView(LFView view) {
		try {
			visibleType = true;
			if (container != null) {
				container.clearAnimation();
			}
			if (view != null) {
				showAnimation2 = view.getShowAnimation();
				hiddenAnimation2 = view.getHiddenAnimation();
				showAnimationDuration2 = view.getShowAnimationDuration();
				hiddenAnimationDuration2 = view.getHiddenAnimationDuration();
				if (lfView == view) {
					FormParameter parameter = this.lfView.getFormParameter();
					if (parameter != null) {
						applyParameter(parameter);
					}
					view.refresh();
					if (lfView.getRefreshByTime() > 0) {
						if (refreshHandler != null) {
							refreshHandler.removeCallbacks(refreshRunnable);
							// refreshHandler exists only if the timer was started earlier, so a
							// view that began with no interval is not restarted here.
							refreshHandler.postDelayed(refreshRunnable, lfView.getRefreshByTime());
						}
					}
				} else {
					if (lfView != null) {
						lfView.OnDestroy();
					}
					if (bodyLayout != null) {
						bodyLayout.removeAllViews();
					}
					FormParameter parameter = view.getFormParameter();
					if (parameter != null) {
						applyParameter(parameter);
					}
					lfView = view;
					lfView.setFormLevel(level);
					this.backKeyClose2 = lfView.getBackKeyClose();
					if (container != null) {
						if (modalForm) {
							// A background must exist before refreshContent changes its alpha; the
							// low alpha set here is replaced there.
							container.setBackgroundColor(0xFF000000);
							container.getBackground().setAlpha(16);// 0~255透明度值
						} else {
							container.setBackgroundColor(0xFFFFFFFF);
							container.getBackground().setAlpha(16);// 0~255透明度值
						}
					}
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(0);
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	public void setVisibleType(boolean value) {
		visibleType = value;
	}

	// Visibility: VISIBLE, INVISIBLE,GONE
	public void setVisibility(int value) {
		// Any value other than VISIBLE, including INVISIBLE, plays the hidden animation. When
		// createAnimation returns null, the container just switches state with no animation. With
		// visibleType false the value is ignored and the container always ends up GONE.
		try {
			if (container != null) {
				if (!visibleType) {
					TranslateAnimation animation = createAnimation(hiddenAnimation2);
					if (animation != null) {
						animation.setDuration(hiddenAnimationDuration2);
						container.startAnimation(animation);
					} else {
						container.clearAnimation();
					}
					container.setVisibility(View.GONE);
				} else {
					if (value == View.VISIBLE) {
						TranslateAnimation animation = createAnimation(showAnimation2);
						if (animation != null) {
							animation.setDuration(showAnimationDuration2);
							container.startAnimation(animation);
						} else {
							container.clearAnimation();
						}
					} else {
						TranslateAnimation animation = createAnimation(hiddenAnimation2);
						if (animation != null) {
							animation.setDuration(hiddenAnimationDuration2);
							container.startAnimation(animation);
						} else {
							container.clearAnimation();
						}
					}
					container.setVisibility(value);
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Returns -1 when no container exists. That matches none of the View constants, so close()
	 * does not try to hide anything.
	 */
	public int getVisibility() {
		if (container == null) {
			return -1;
		}
		return container.getVisibility();
	}

	/**
	 * Only bodyLayout triggers a close, and only while closeOnOutsideClick is set. The close asks
	 * the hosted view first.
	 */
	@Override
	public void onClick(View view) {
		try {
			if (view != null) {
				if (view == bodyLayout) {
					if (closeOnOutsideClick) {
						close(true);
					}
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Drags the view horizontally while canMove is set. ACTION_DOWN records the size, left edge
	 * and finger X, then falls into ACTION_MOVE, which lays the view out shifted by the finger's
	 * travel with the vertical bounds fixed at top and winHeight - bottom. Example: down at raw X
	 * 300 with left 30, then a move to 350, gives offset 50 and a left edge at 80. ACTION_UP snaps
	 * back to the stored left. While movable, every action returns true and so consumes the
	 * gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!canMove) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				viewWidth = view.getWidth();
				viewHeight = view.getHeight();
				downViewLeft = view.getLeft();
				downRawX = event.getRawX();
			}
			// the press position is applied right away, as on a move
			case MotionEvent.ACTION_MOVE: {
				moveOffset = (int) (event.getRawX() - downRawX);
				view.layout((int) (moveOffset + downViewLeft), top, (int) (viewWidth + moveOffset + downViewLeft),
						winHeight - bottom);
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (left != view.getLeft()) {
					view.layout(left, top, width + left, winHeight - bottom);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * With confirm, asks the hosted view through LFMsgCall(FormClose). A non-null answer whose
	 * text is not "true" (case ignored), such as Boolean false or "false", vetoes the close; null
	 * lets it go ahead. Then closeChildForm is called with the same flag, and a visible form is
	 * hidden with its hidden animation.
	 */
	public void close(boolean confirm) {
		if (lfView != null) {
			if (confirm) {
				Object object = lfView.LFMsgCall(GlobalEventCode.FormClose);
				if (object != null) {
					if (!Boolean.valueOf(object.toString())) {
						return;
					}
				}
			}
			lfView.closeChildForm(confirm);
		}
		if (this.getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Shifts the stored left and top by the deltas and applies them as margins, keeping width and
	 * height. Unlike setDoc, it changes the stored position, so a later refresh keeps it.
	 */
	public void move(int x, int y) {
		try {
			this.left += x;
			this.top += y;
			if (container.getLayoutParams() != null
					&& container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
				if (params2 != null) {
					params2.setMargins(left, top, 0, 0);
					mainLayout.updateViewLayout(container, params2);
				}
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Docking turns dragging off and undocking turns it back on, even at level 0, where the
	 * position is left alone. When docked, the left margin becomes docLeft + level * docSpacing;
	 * for example, the defaults 100 and 60 at level 2 give 220. When undocked it returns to left.
	 * The stored left does not change, so refresh() or applyParameter() removes the docked offset.
	 */
	public void setDoc(boolean value) {
		try {
			if (container == null) {
				return;
			}
			this.canMove = !value;
			if (getLevel() == 0) {
				return;
			}
			RelativeLayout.LayoutParams params2 = null;
			if (container.getLayoutParams() != null
					&& container.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				params2 = (RelativeLayout.LayoutParams) container.getLayoutParams();
			}
			if (value) {
				if (params2 != null) {
					params2.setMargins(docLeft + getLevel() * docSpacing, this.top, 0, 0);
				}
			} else {
				if (params2 != null) {
					params2.setMargins(left, this.top, 0, 0);
				}
			}
			mainLayout.updateViewLayout(container, params2);
		} catch (Exception ex) {
		} finally {
		}
	}
}
