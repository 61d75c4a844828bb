/*
 * Feedback-dialog callback that sends the submitted text as an email from the share screen. The
 * subject is built as "FeedBack (" plus the app name plus ")", for example "FeedBack (MyApp)".
 */
package unnamed;

import com.alrebex.pregnancyphotoeditor.ui.activity.ShareImgActivity;
import com.alrebex.pregnancyphotoeditor.R;

public class FeedbackEmailListener implements FeedbackDialog.FeedbackBuilder.OnFeedbackSubmitListener {

    public final ShareImgActivity shareImgActivity;

    public FeedbackEmailListener(ShareImgActivity activity) {
        this.shareImgActivity = activity;
    }

    @Override
    public void onFeedbackText(String feedbackText) {
        ActivityUtils.sendEmail(shareImgActivity, "support@company.example", StringUtils.newBuilder("FeedBack (").append(shareImgActivity.getString(R.string.app_name)).append(")").toString(), feedbackText);
    }
}
