/*
 * Shows a feedback form that can be prefilled from the launching Intent, checks the message and
 * email, and passes a Feedback to FeedbackJobIntentService before finishing. onCreate loads the
 * feedback_type string array into ticketOptions before any other setup. The spinner adapter,
 * populateFields and the send handler all index that one array, so spinner positions and option
 * indices always agree. Views are fetched through findCachedViewById, which remembers each
 * findViewById result by id. The first time the window gains focus, the layout animates once into
 * the constraints of activity_feedback_final, guarded by transitionPlayed.
 */
package com.bridabex.gurleensethi.captiveportalx.view.feedback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.ToolbarKt;
import com.bridabex.gurleensethi.captiveportalx.model.Feedback;
import com.bridabex.gurleensethi.captiveportalx.sync.FeedbackJobIntentService;
import com.bridabex.gurleensethi.common.EditTextKt;

import java.util.HashMap;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeedbackActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    /**
     * Map from view id to view behind findCachedViewById; it is created lazily on the first
     * lookup.
     */
    private HashMap viewCache7;
    /**
     * Entries of R.array.feedback_type, set in onCreate before setupViews and populateFields read
     * them; spinner positions index straight into this array.
     */
    private String[] ticketOptions;

    /**
     * Set by showFinalLayout so the focus-driven transition runs only once per activity instance,
     * even though the window can gain focus many times.
     */
    private boolean transitionPlayed;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns the cached view for id and calls findViewById only on a miss. A stored null reads
     * back the same as a miss, so an id with no view is searched for again on every call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache7 == null) {
            this.viewCache7 = new HashMap();
        }
        View view = (View) this.viewCache7.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache7.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // This has to happen before setupViews and populateFields, because both read
        // ticketOptions.
        String[] stringArray = getResources().getStringArray(R.array.feedback_type);
        this.ticketOptions = stringArray;
        // The status bar colour can only be set from API 21 onward; older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        setupViews();
        populateFields();
    }

    private final void setupViews() {
        Context context = this;
        //Load left arrow drawable
        Drawable leftArrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_left);
        leftArrowDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY));
        Toolbar toolbar = (Toolbar) findCachedViewById(AppResources.ViewIds.toolbar);
        ToolbarKt.setupToolbar(toolbar, this, R.drawable.ic_arrow_left_white);
        // setupSpinner relies on ticketOptions, which onCreate has already set.
        setupSpinner();
        ((Button) findCachedViewById(AppResources.ViewIds.sendButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText messageEditText = (EditText) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.messageEditText);
                String message = messageEditText.getText().toString();
                EditText emailEditText = (EditText) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.emailEditText);
                String email = emailEditText.getText().toString();
                // The validator targets the same message view that was read above, so the checked
                // text and the sent text come from one field.
                EditText validatedEditText = (EditText) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.messageEditText);
                // The message has to be at least 15 characters long
                if (!EditTextKt.toTextValidator(validatedEditText).setMinLength(15).validate()) {
                    // -1 is Snackbar.LENGTH_SHORT. Returning keeps the form open so the user can
                    // correct the message.
                    Snackbar.make((CoordinatorLayout) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.coordinatorLayout),
                            FeedbackActivity.this.getString(R.string.enter_longer_message), -1).show();
                    return;
                }
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Snackbar.make((CoordinatorLayout) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.coordinatorLayout),
                            FeedbackActivity.this.getString(R.string.enter_valid_email), -1).show();
                    return;
                }
                String[] options = FeedbackActivity.getTicketOptions(FeedbackActivity.this);
                Spinner spinner = (Spinner) FeedbackActivity.this.findCachedViewById(AppResources.ViewIds.feedbackTypeSpinner);
                // The adapter was built from this same array, so the selected position maps
                // directly to its option text.
                String ticketType = options[spinner.getSelectedItemPosition()];
                Feedback feedback = new Feedback(message, email, ticketType);
                // The application context outlives this activity, which is finished right after
                // the work is queued.
                Context applicationContext = FeedbackActivity.this.getApplicationContext();
                FeedbackJobIntentService.Companion.enqueue(applicationContext, feedback);
                FeedbackActivity.this.finish();
            }
        });
    }

    /**
     * Copies the message, email and ticket_type extras into the form. A missing ticket_type, or
     * one not found in ticketOptions, gives index -1, and the spinner then stays on its first
     * item.
     */
    private final void populateFields() {
        ((EditText) findCachedViewById(AppResources.ViewIds.messageEditText)).setText(getIntent().getStringExtra("message"));
        ((EditText) findCachedViewById(AppResources.ViewIds.emailEditText)).setText(getIntent().getStringExtra("email"));
        String[] options = this.ticketOptions;
        int index = ArraysKt.indexOf((Object[]) options, getIntent().getStringExtra("ticket_type"));
        if (index != -1) {
            ((Spinner) findCachedViewById(AppResources.ViewIds.feedbackTypeSpinner)).setSelection(index);
        }
    }

    /**
     * Binds ticketOptions to the spinner using the platform's simple item and dropdown layouts.
     */
    private final void setupSpinner() {
        Context context = this;
        String[] options = this.ticketOptions;
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, options);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = (Spinner) findCachedViewById(AppResources.ViewIds.feedbackTypeSpinner);
        spinner.setAdapter(arrayAdapter);
    }

    /**
     * Sets the guard flag first, then clones the constraints of activity_feedback_final and
     * applies them to the on-screen ConstraintLayout. beginDelayedTransition has to come before
     * applyTo. Otherwise the 500 ms decelerating AutoTransition has nothing to animate, and the
     * layout jumps straight to its final state.
     */
    private final void showFinalLayout() {
        this.transitionPlayed = true;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, R.layout.activity_feedback_final);
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setInterpolator(new DecelerateInterpolator());
        autoTransition.setDuration(500L);
        TransitionManager.beginDelayedTransition((CoordinatorLayout) findCachedViewById(AppResources.ViewIds.coordinatorLayout), autoTransition);
        constraintSet.applyTo((ConstraintLayout) findCachedViewById(AppResources.ViewIds.constraintLayout));
    }

    /**
     * The toolbar's home arrow closes the form without sending anything. Other items, and a null
     * item, go straight to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer num = null;
        if (menuItem != null) {
            num = Integer.valueOf(menuItem.getItemId());
        }
        if (num != null && num.intValue() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Waits for the first focus gain, so the initial layout is already on screen when it animates.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !this.transitionPlayed) {
            showFinalLayout();
        }
    }

    /**
     * Static accessor through which the send button's anonymous listener reads ticketOptions.
     */
    public static final String[] getTicketOptions(FeedbackActivity feedbackActivity) {
        return feedbackActivity.ticketOptions;
    }
}
