/*
 * Adds a spring-driven over-scroll bounce to a scrollable widget by installing itself as the
 * view's touch listener and passing move, up and cancel events through a three-state machine. The
 * idle state watches moves, and when the adapter reports the view at its start edge moving one
 * way, or at its end edge moving the other, it records the start attributes and hands the same
 * event to the over-scrolling state. The over-scrolling state damps the finger delta, moves the
 * view through the subclass's translate hooks and notifies the update listener. On up or cancel it
 * enters bounce-back, which feeds the tracked release velocity to the spring and drops straight
 * back to idle. The spring's end listener clears the drag flag and re-enters idle, and subclasses
 * choose the axis through the motion and animation attribute factories.
 */
package com.talletia.mifavor.utils.overscroll;

import android.util.Log;
import android.util.Property;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.talletia.mifavor.androidx.widget.NestedScrollView;
import com.talletia.mifavor.androidx.widget.RecyclerView;
import com.talletia.mifavor.utils.Utils;
import com.talletia.mifavor.utils.overscroll.adapters.IOverScrollDecoratorAdapter;
import com.talletia.mifavor.widget.GridView;
import com.talletia.mifavor.widget.ISpringView;
import com.talletia.mifavor.widget.ListView;

/**
 * Subclasses supply axis-specific motion reading, animation attributes and translation. The
 * constructor calls getView() and attach(), so the adapter must already return a view. The inner
 * states call the abstract factory methods from within this constructor, so subclass
 * implementations run before the subclass constructor body.
 */
public abstract class BaseOverScrollBounceEffectDecorator implements IOverScrollDecor, View.OnTouchListener {
    private static final boolean DEBUG = false;
    public static final String TAG = "Z#QScrollBaseDecorator";

    /**
     * rebound 的默认forward滑动衰减比例
     */
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD = 1f;

    /**
     * rebound 默认最大forward滑动衰减比例
     */
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD_MAX = 4.5f;

    /**
     * rebound 的默认backward滑动衰减比例
     */
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK = 1f;

    /**
     * rebound 的默认最大backward滑动衰减比例
     */
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK_MAX = 4.5f;

    /**
     * Written by the idle state when over-scroll begins and read by the over-scrolling state on
     * every move: the first pointer's id, the base offset (always set to 0) and the direction the
     * drag started in.
     */
    protected final OverScrollStartAttributes mStartAttr = new OverScrollStartAttributes();
    /**
     * Each state is created once and reused, and transitions pass these same instances around.
     */
    protected final BaseOverScrollBounceEffectDecorator.IdleState mIdleState;
    protected final BaseOverScrollBounceEffectDecorator.BounceBackState mBounceBackState;
    protected final BaseOverScrollBounceEffectDecorator.OverScrollingState mOverScrollingState;

    protected IOverScrollStateListener mStateListener;
    protected IOverScrollUpdateListener mUpdateListener;
    /**
     * Becomes true only once a drag has actually displaced the view. Bounce-back starts the spring
     * only when it is set, and it is cleared when the spring ends or when idle sees an up or
     * cancel.
     */
    private boolean mIsBeingDragged = false;
    /**
     * True when idle saw the view untranslated on entry. Over-scrolling then ignores its first
     * move, because that delta is still ordinary scroll distance.
     */
    private boolean mInsitu = true;

    protected final IOverScrollDecoratorAdapter mViewAdapter;
    /**
     * Receives every move, up and cancel event. Change it only through issueStateTransition so
     * that entry hooks and listeners run.
     */
    protected BaseOverScrollBounceEffectDecorator.IDecoratorState mCurrentState;

    /**
     * May be null, and every use in this class is guarded. The velocity tracker below is fed every
     * event that reaches onTouch.
     */
    private final SpringAnimation mSpringAnimation;
    private final VelocityTracker mVelocityTracker;

    /**
     * Each threshold is 30% of the screen dimension, for example 0.3 × 2400 px = 720 px of height.
     * They are exposed to subclasses.
     */
    protected final float mWidthTreshold;
    protected final float mHeightTreshold;

    /**
     * 拖拽阈值占屏幕宽高的比例，从0到1
     **/
    private static final float DRAG_RATIO = 0.3f;

    /**
     * Divisors for the finger delta: 1 moves the view 1:1, while 4.5 turns a 45 px drag into 10
     * px. Bounce-back resets both to their defaults on every release.
     */
    private float mTouchDragRatioFwd = DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD;
    private float mTouchDragRatioBck = DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK;

    public BaseOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter adapter, float decelerateFactor, float touchDragRatioFwd, float touchDragRatioBck, SpringAnimation springAnimation, VelocityTracker velocityTracker) {
        // Stub listeners let every notification call run without null checks.
        this.mStateListener = new ListenerStubs.OverScrollStateListenerStub();
        this.mUpdateListener = new ListenerStubs.OverScrollUpdateListenerStub();
        this.mViewAdapter = adapter;
        this.mSpringAnimation = springAnimation;
        this.mVelocityTracker = velocityTracker;
        this.mBounceBackState = new BaseOverScrollBounceEffectDecorator.BounceBackState(decelerateFactor);
        // The OverScrollingState constructor overwrites mTouchDragRatioFwd and mTouchDragRatioBck
        // with these arguments.
        this.mOverScrollingState = new BaseOverScrollBounceEffectDecorator.OverScrollingState(touchDragRatioFwd, touchDragRatioBck);
        this.mIdleState = new BaseOverScrollBounceEffectDecorator.IdleState();
        // Reading the screen size needs the adapter's view and its context at construction time.
        this.mHeightTreshold = Utils.getScreenHeight(getView().getContext()) * DRAG_RATIO;
        this.mWidthTreshold = Utils.getScreenWidth(getView().getContext()) * DRAG_RATIO;
        // mCurrentState must be set before any event arrives, because onTouch dereferences it.
        this.mCurrentState = this.mIdleState;
        if (mSpringAnimation != null) {
            this.mSpringAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    // Runs when the spring settles and also when it is canceled, including the
                    // cancel that over-scrolling issues when a new drag interrupts a running
                    // bounce.
                    mIsBeingDragged = false;
                    Log.i(TAG, "on Animation End. +++++++++++++++++++++ mIsBeingDragged = "
                            + mIsBeingDragged);
                    mSpringAnimation.cancel();
                    issueStateTransition(mIdleState);
                }
            });
        }
        // Attaching last ensures touches cannot reach onTouch before the states and the current
        // state exist.
        this.attach();
    }

    public abstract BaseMotionAttributes createMotionAttributes();

    public abstract BaseAnimationAttributes createAnimationAttributes();

    public abstract void translateView(View view, float offset);

    public abstract void translateViewAndEvent(View view, float offset, MotionEvent e);

    /**
     * Replaces any touch listener already set on the view, and turns off the platform over-scroll
     * glow so only the spring effect shows.
     */
    public void attach() {
        this.getView().setOnTouchListener(this);
        this.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void detach() {
        this.getView().setOnTouchListener(null);
        if (mSpringAnimation != null) {
            mSpringAnimation.cancel();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
    }

    @Override
    public int getCurrentState() {
        return this.mCurrentState.getStateId();
    }

    @Override
    public boolean getIsBeingDragged() {
        return mIsBeingDragged;
    }

    @Override
    public boolean getIsInsitu() {
        return this.mInsitu;
    }

    @Override
    public View getView() {
        return this.mViewAdapter.getView();
    }

    /**
     * The field is set before the entry hook runs, so an entry hook may itself transition.
     * Bounce-back does this, producing the chain over-scrolling → bounce-back → idle within one
     * call.
     */
    public void issueStateTransition(BaseOverScrollBounceEffectDecorator.IDecoratorState newState) {
        BaseOverScrollBounceEffectDecorator.IDecoratorState oldState = this.mCurrentState;
        this.mCurrentState = newState;
        this.mCurrentState.handleEntryTransition(oldState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Checked on every event. Widgets not recognised by getIsUseSpring report false, so their
        // events pass through untouched and never reach the velocity tracker.
        boolean isUseSpring = getIsUseSpring(mViewAdapter.getView());

        //不支持弹簧动画
        if (!isUseSpring) return false;

        // Every event is recorded, including the down event, which returns false below, so the
        // tracker sees the whole gesture.
        mVelocityTracker.addMovement(e);

        // getAction() keeps the pointer-index bits, so secondary pointer down and up events, like
        // the down event, fall to the default branch.
        int action = e.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Returning true consumes the move, so the widget's own scrolling does not see it.
                return this.mCurrentState.handleMoveTouchEvent(e);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return this.mCurrentState.handleUpOrCancelTouchEvent(e);
            default:
                return false;
        }
    }

    /**
     * Dispatches on the concrete widget type. Branch order matters for a view matching several
     * types, and any other view returns false.
     */
    private boolean getIsUseSpring(View listener) {
        boolean isUseSpring = false;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            isUseSpring = recyclerView.getUseSpring();
        } else if (listener instanceof ISpringView) {
            ISpringView listViewEx = (ISpringView) listener;
            isUseSpring = listViewEx.getUseSpring();
        } else if (listener instanceof GridView) {
            GridView gridView = (GridView) listener;
            isUseSpring = gridView.getUseSpring();

        } else if (listener instanceof com.talletia.mifavor.widget.ScrollView) {
            com.talletia.mifavor.widget.ScrollView scrollView = (com.talletia.mifavor.widget.ScrollView) listener;
            isUseSpring = scrollView.getUseSpring();

        } else if (listener instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) listener;
            isUseSpring = nestedScrollView.getUseSpring();
        }
        return isUseSpring;
    }

    /**
     * Reports the widget's collapsed flag through the same type dispatch. Unlisted widgets count
     * as not collapsed.
     */
    private boolean isCollapsed(View listener) {
        boolean isCollapsed = false;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            isCollapsed = recyclerView.isCollapsed();
        } else if (listener instanceof ISpringView) {
            ISpringView listViewEx = (ISpringView) listener;
            isCollapsed = listViewEx.isCollapsed();
        } else if (listener instanceof com.talletia.mifavor.widget.ScrollView) {
            com.talletia.mifavor.widget.ScrollView scrollView = (com.talletia.mifavor.widget.ScrollView) listener;
            isCollapsed = scrollView.isCollapsed();
        } else if (listener instanceof GridView) {
            GridView gridView = (GridView) listener;
            isCollapsed = gridView.isCollapsed();
        } else if (listener instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) listener;
            isCollapsed = nestedScrollView.isCollapsed();
        }
        return isCollapsed;
    }

    /**
     * Same dispatch as the other helpers, with an extra ListView branch that only applies to views
     * not already matched as RecyclerView or ISpringView.
     */
    private boolean isDisableSink(View listener) {
        boolean isDisableSink = false;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            isDisableSink = recyclerView.isDisableSink();
        } else if (listener instanceof ISpringView) {
            ISpringView listViewEx = (ISpringView) listener;
            isDisableSink = listViewEx.isDisableSink();
        } else if (listener instanceof ListView) {
            ListView list = (ListView) listener;
            isDisableSink = list.isDisableSink();
        } else if (listener instanceof GridView) {
            GridView gridView = (GridView) listener;
            isDisableSink = gridView.isDisableSink();
        } else if (listener instanceof com.talletia.mifavor.widget.ScrollView) {
            com.talletia.mifavor.widget.ScrollView scrollView = (com.talletia.mifavor.widget.ScrollView) listener;
            isDisableSink = scrollView.isDisableSink();
        } else if (listener instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) listener;
            isDisableSink = nestedScrollView.isDisableSink();
        }
        return isDisableSink;
    }

    @Override
    public void setOverScrollStateListener(IOverScrollStateListener newListener) {
        // A null listener restores a stub, so notifications never have to check for null.
        this.mStateListener = (IOverScrollStateListener) (null == newListener ? new ListenerStubs.OverScrollStateListenerStub() : newListener);
    }

    @Override
    public void setOverScrollUpdateListener(IOverScrollUpdateListener newListener) {
        this.mUpdateListener = (IOverScrollUpdateListener) (null == newListener ? new ListenerStubs.OverScrollUpdateListenerStub() : newListener);
    }

    /**
     * Any value set here lasts only until the next bounce-back entry, which restores
     * DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD.
     */
    public void setmTouchDragRatioFwd(float mTouchDragRatioFwd) {
        this.mTouchDragRatioFwd = mTouchDragRatioFwd;
    }

    public void setmTouchDragRatioBck(float mTouchDragRatioBck) {
        this.mTouchDragRatioBck = mTouchDragRatioBck;
    }

    /**
     * Defaults to 1 (no interruption) for widgets not matched here. ISpringView is not consulted
     * in this method.
     */
    private int getInterruptSlideDirection(View listener) {
        int isAvailableDirection = 1;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            isAvailableDirection = recyclerView.getInterruptSlideDirection();
        } else if (listener instanceof ListView) {
            ListView listViewEx = (ListView) listener;
            isAvailableDirection = listViewEx.getInterruptSlideDirection();
        } else if (listener instanceof GridView) {
            GridView gridView = (GridView) listener;
            isAvailableDirection = gridView.getInterruptSlideDirection();
        } else if (listener instanceof com.talletia.mifavor.widget.ScrollView) {
            com.talletia.mifavor.widget.ScrollView scrollView = (com.talletia.mifavor.widget.ScrollView) listener;
            isAvailableDirection = scrollView.getInterruptSlideDirection();
        } else if (listener instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) listener;
            isAvailableDirection = nestedScrollView.getInterruptSlideDirection();
        }
        return isAvailableDirection;
    }

    // 只针对横向滑动的RecyclerView专门处理
    private boolean isHorizontallyRecyclerView(View listener) {
        // True only when a layout manager exists that scrolls horizontally but not vertically. A
        // missing layout manager gives false.
        boolean isHorizontallyRecyclerView = false;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManger = recyclerView.getLayoutManager();
            if (layoutManger != null && layoutManger.canScrollHorizontally() && !layoutManger.canScrollVertically()) {
                isHorizontallyRecyclerView = true;
            }
        }
        return isHorizontallyRecyclerView;
    }

    /**
     * Reports whether the widget supports sinking, using the same type dispatch. Unlisted widgets
     * give false.
     */
    private boolean isSupprtSink(View listener) {
        boolean isSupportSink = false;
        if (listener instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) listener;
            isSupportSink = recyclerView.isSupportSink();
        } else if (listener instanceof ISpringView) {
            ISpringView listViewEx = (ISpringView) listener;
            isSupportSink = listViewEx.isSupportSink();
        } else if (listener instanceof GridView) {
            GridView gridView = (GridView) listener;
            isSupportSink = gridView.isSupportSink();
        } else if (listener instanceof com.talletia.mifavor.widget.ScrollView) {
            com.talletia.mifavor.widget.ScrollView scrollView = (com.talletia.mifavor.widget.ScrollView) listener;
            isSupportSink = scrollView.isSupportSink();
        } else if (listener instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) listener;
            isSupportSink = nestedScrollView.isSupportSink();
        }
        return isSupportSink;
    }

    /**
     * A mutable snapshot shared by the states. Fields are overwritten each time idle enters
     * over-scroll.
     */
    public static class OverScrollStartAttributes {
        protected int mPointerId;
        protected float mAbsOffset;
        protected boolean mDir;

        public OverScrollStartAttributes() {
        }
    }

    /**
     * Active while the finger drags past an edge. It owns its own motion attributes, separate from
     * idle's.
     */
    public class OverScrollingState implements BaseOverScrollBounceEffectDecorator.IDecoratorState {
        public static final String LOG_TAG_OVER_SCROLLING = "Z#QScroll-ScrolingStat";
        public final BaseMotionAttributes motionAttributes = BaseOverScrollBounceEffectDecorator.this.createMotionAttributes();
        public int stateId;

        public OverScrollingState(float fwd, float bck) {
            // These assignments set the decorator's ratio fields rather than fields of this state.
            mTouchDragRatioFwd = fwd;
            mTouchDragRatioBck = bck;
        }

        @Override
        public int getStateId() {
            return stateId;
        }

        @Override
        public void handleEntryTransition(BaseOverScrollBounceEffectDecorator.IDecoratorState oldState) {
            // Id 1 for a drag that began in the true direction, 2 for the false direction.
            // Listeners receive this through onOverScrollStateChange.
            this.stateId = mStartAttr.mDir ? 1 : 2;
            mStateListener.onOverScrollStateChange(BaseOverScrollBounceEffectDecorator.this, oldState.getStateId(), this.getStateId());
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent e) {
            View view = mViewAdapter.getView();
            if (view == null) return true;

            if (view.getParent() != null) {
                // Stops ancestors from intercepting the rest of the gesture while the view is
                // displaced.
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }

            // If the first pointer is no longer the one that started the over-scroll, the drag
            // ends as if released.
            if (mStartAttr.mPointerId != e.getPointerId(0)) {
                BaseOverScrollBounceEffectDecorator.this.issueStateTransition(mBounceBackState);
                return true;
            }
            if (this.motionAttributes.init(view, e)) {
                // A false return here lets the widget handle that first event. mInsitu is cleared,
                // so the next move is translated.
                if (mInsitu) { // 刚开始触摸的那一刻，收集到的是可滚动offset,需做过滤并进行状态迁移，手指再往前滑才会生效
                    mInsitu = false;
                    return false;
                }

                float deltaDistance = motionAttributes.mDeltaOffset;
                // Same-direction deltas use the forward ratio and reversing deltas use the
                // backward ratio. For example, a 30 px delta with a backward ratio of 4.5 gives
                // about 6.67 px.
                float deltaoff = deltaDistance / (motionAttributes.mDir == mStartAttr.mDir ? mTouchDragRatioFwd : mTouchDragRatioBck);
                // The damped delta is added to the current absolute offset reported by the
                // subclass's motion attributes.
                float relAbsOffset = motionAttributes.mAbsOffset + deltaoff;

                int interruptSlideDirection = getInterruptSlideDirection(view);
                //0: 可滑动中断  1:不中断   -1:不可向上滑动，-2:不可向下滑动
                if ((motionAttributes.mDir && relAbsOffset >= mStartAttr.mAbsOffset && -1 == interruptSlideDirection)
                        || (!motionAttributes.mDir && relAbsOffset <= mStartAttr.mAbsOffset && -2 == interruptSlideDirection)
                        || interruptSlideDirection == 0) {
                    return false; //传递事件给scrollable view，处理滚动，对本View动画不做干预。
                }

                // 此处判断是否是顶部或者底部到底部，是的话就不触发弹簧效果
                if ((mStartAttr.mDir && !motionAttributes.mDir && relAbsOffset <= mStartAttr.mAbsOffset)
                        || (!mStartAttr.mDir && motionAttributes.mDir && relAbsOffset >= mStartAttr.mAbsOffset)) {
                    translateViewAndEvent(view, mStartAttr.mAbsOffset, e);
                    mUpdateListener.onOverScrollUpdate(BaseOverScrollBounceEffectDecorator.this, this.stateId, 0.0F);
                    BaseOverScrollBounceEffectDecorator.this.issueStateTransition(mIdleState);
                    return true;
                }

                if (mSpringAnimation != null && mSpringAnimation.isRunning()) {
                    // Lets the finger take over a bounce still in flight. The end listener then
                    // also runs and clears mIsBeingDragged before it is set again below.
                    mSpringAnimation.cancel();
                }

                boolean isCollapsed = isCollapsed(view);
                boolean isSupportSink = isSupprtSink(view);
                boolean isDisableSink = isDisableSink(view);

                // 支持下沉且未禁用时，除收起状态下向回拖动外，事件交由列表自身处理
                if (!isHorizontallyRecyclerView(view) && isSupportSink && !isDisableSink
                        && (relAbsOffset >= mStartAttr.mAbsOffset || !isCollapsed)) {
                    return false;
                }

                //开始显示弹簧效果
                translateView(view, relAbsOffset);
                mUpdateListener.onOverScrollUpdate(BaseOverScrollBounceEffectDecorator.this, this.stateId, relAbsOffset);
                // The 0.01 tolerance keeps a zero-distance drag from arming the bounce-back
                // spring.
                if (!mIsBeingDragged && (Math.abs(relAbsOffset) > 0.01 || Math.abs(view.getTranslationY()) > 0.01)) {
                    mIsBeingDragged = true;
                }
                mInsitu = false;
                return true;

            } else {
                // When the motion attributes cannot read the event, it is consumed without moving
                // the view.
                return true;
            }
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent e) {
            BaseOverScrollBounceEffectDecorator.this.issueStateTransition(mBounceBackState);
            // Returning false lets the widget also receive the up or cancel event.
            return false;
        }
    }

    public class BounceBackState implements BaseOverScrollBounceEffectDecorator.IDecoratorState {
        protected final float mDecelerateFactor;
        protected final BaseAnimationAttributes mAnimAttributes;
        public static final String LOG_TAG_BOUNCE_BACK = "Z#QScroll-BounceSta";
        protected final float mDoubleDecelerateFactor;

        public BounceBackState(float decelerateFactor) {
            this.mDecelerateFactor = decelerateFactor;
            // Twice the given factor, for example 0.5 becomes 1.0.
            this.mDoubleDecelerateFactor = this.mDecelerateFactor * 2.0F;
            this.mAnimAttributes = BaseOverScrollBounceEffectDecorator.this.createAnimationAttributes();
        }

        @Override
        public int getStateId() {
            // Fixed id 3, distinct from idle's 0 and over-scrolling's 1 or 2.
            return 3;
        }

        @Override
        public void handleEntryTransition(BaseOverScrollBounceEffectDecorator.IDecoratorState oldState) {
            try {
                // Without a real displacement nothing is notified and the spring is not started.
                // The state still drops to idle below.
                if (mIsBeingDragged) {
                    mStateListener.onOverScrollStateChange(BaseOverScrollBounceEffectDecorator.this, oldState.getStateId(), this.getStateId());
                    // Velocity units of 1000 give pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    double Y = mViewAdapter.getView().getTranslationY();
                    float mVelocity = 0.0f;
                    // A near-zero translationY is taken as a horizontal bounce, so the X velocity
                    // is used. Otherwise the Y velocity is used.
                    if (-0.00001 < Y && Y < 0.00001) {
                        mVelocity = mVelocityTracker.getXVelocity();
                    } else {
                        mVelocity = mVelocityTracker.getYVelocity();
                    }
                    if (mSpringAnimation != null) {
                        mSpringAnimation.setStartVelocity(mVelocity);
                        // If the spring is already running, only its start velocity is updated and
                        // it is not restarted.
                        if (!mSpringAnimation.isRunning()) {
                            mSpringAnimation.start();
                        }
                    }
                    mVelocityTracker.clear();
                }
                // Bounce-back is momentary: listeners see id 3 and then 0 within this call, while
                // the spring keeps animating under idle.
                BaseOverScrollBounceEffectDecorator.this.issueStateTransition(mIdleState);
                // Restores both drag ratios, undoing any setter or constructor values for later
                // drags.
                mTouchDragRatioFwd = DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD;
                mTouchDragRatioBck = DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK;
            } catch (Exception e) {
                Log.e(LOG_TAG_BOUNCE_BACK, "handleEntryTransition error, e = ", e);
            }
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent e) {
            // Consumes moves while this state is current.
            return true;
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent e) {
            return true;
        }
    }

    public class IdleState implements BaseOverScrollBounceEffectDecorator.IDecoratorState {
        public static final String LOG_TAG_IDLE = "Z#QScroll-IdleSta";
        /**
         * Separate from the over-scrolling state's attributes, so idle's reading of an event does
         * not disturb the drag's own offsets.
         */
        public final BaseMotionAttributes motionAttributes = BaseOverScrollBounceEffectDecorator.this.createMotionAttributes();

        @Override
        public int getStateId() {
            return 0;
        }

        @Override
        public void handleEntryTransition(BaseOverScrollBounceEffectDecorator.IDecoratorState oldState) {
            mStateListener.onOverScrollStateChange(BaseOverScrollBounceEffectDecorator.this, oldState.getStateId(), this.getStateId());
        }

        @Override
        public boolean handleMoveTouchEvent(MotionEvent e) {
            View view = mViewAdapter.getView();
            if (this.motionAttributes.init(view, e)) {
                if (view != null) {
                    float translationX = view.getTranslationX();
                    float translationY = view.getTranslationY();
                    // mInsitu records whether the view sits at rest, within 0.0001 px on both
                    // axes, when over-scroll may begin.
                    if (-0.0001 < translationX && translationX < 0.0001 && -0.0001 < translationY && translationY < 0.0001) {
                        mInsitu = true;
                    } else {
                        mInsitu = false;
                    }
                }
                // Over-scroll starts only when the view is at its start edge moving in the true
                // direction, or at its end edge moving in the false direction.
                if ((mViewAdapter.isInAbsoluteStart() && this.motionAttributes.mDir) || (mViewAdapter.isInAbsoluteEnd() && !this.motionAttributes.mDir)) {
                    mStartAttr.mPointerId = e.getPointerId(0);
                    // The base offset is forced to 0, so over-scroll offsets are measured from the
                    // resting position.
                    motionAttributes.mAbsOffset = 0.0F;
                    mStartAttr.mAbsOffset = motionAttributes.mAbsOffset;
                    mStartAttr.mDir = motionAttributes.mDir;
                    BaseOverScrollBounceEffectDecorator.this.issueStateTransition(mOverScrollingState);
                    // The same event is replayed in the new state, which may drop it as the
                    // in-situ first move.
                    return mOverScrollingState.handleMoveTouchEvent(e);
                }
            }
            return false;
        }

        @Override
        public boolean handleUpOrCancelTouchEvent(MotionEvent e) {
            // A release without over-scroll clears any stale drag flag. Returning false lets the
            // widget handle the release.
            mIsBeingDragged = false;
            return false;
        }
    }

    /**
     * State protocol used by onTouch. Ids: 0 idle, 1 or 2 over-scrolling by start direction, 3
     * bounce-back.
     */
    public interface IDecoratorState {
        void handleEntryTransition(BaseOverScrollBounceEffectDecorator.IDecoratorState oldState);

        boolean handleMoveTouchEvent(MotionEvent event);

        boolean handleUpOrCancelTouchEvent(MotionEvent event);

        int getStateId();
    }

    public abstract static class BaseAnimationAttributes {
        public float mAbsOffset;
        public float mMaxOffset;
        public Property<View, Float> mProperty;

        public BaseAnimationAttributes() {
            // Defaults to vertical translation. Subclasses may point mProperty at another view
            // property.
            this.mProperty = View.TRANSLATION_Y;
        }

        public abstract void init(View view);
    }

    public abstract static class BaseMotionAttributes {
        public boolean mDir;
        public float mDeltaOffset;
        public float mAbsOffset;

        public BaseMotionAttributes() {
        }

        /**
         * Fills mDir, mDeltaOffset and mAbsOffset from the event. A false return makes idle ignore
         * the event and makes over-scrolling consume it unchanged.
         */
        public abstract boolean init(View view, MotionEvent event);
    }
}
