/*
 * Packs one of five dialog callbacks into a Runnable. Kind 0 plays a banner animation from a byte
 * array, kinds 1 to 3 pass an Object[] to the ExtraAccountDialog$2, $3 and $4 response handlers,
 * and any other kind goes to ReferralDialog$2.handleSuccess.
 */
package brarera.learn.english.depricated.ui.dialog.bottom;

import brarera.learn.english.depricated.ui.customView.RoundedLottieAnimationView;

/**
 * Runs one of several dialog callbacks, chosen by kind, with the given target and argument.
 */
public final class SwitchableRunnable implements Runnable
{

    public final int kind;
    public final Object target;
    public final Object argument;

    public SwitchableRunnable(int kind,
                              Object target,
                              Object argument)
    {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        // Fields are typed Object so one class serves every kind; a target or argument that does
        // not match its kind's handler throws ClassCastException when run, not when built.
        // Out-of-range kinds, negatives included, fall to the referral handler.
        switch (kind)
        {
            case 0:
                CampaignDialog$1.playBannerAnimation
                        (
                                (RoundedLottieAnimationView) target,
                                (byte[]) argument
                        );
                break;

            case 1:
                ExtraAccountDialog$2.handleVerifyResponse
                        (
                                (ExtraAccountDialog$2) target,
                                ((Object[]) argument)
                        );
                break;

            case 2:
                ExtraAccountDialog$3.handleSendResponse
                        (
                                (ExtraAccountDialog$3) target,
                                ((Object[]) argument)
                        );
                break;

            case 3:
                ExtraAccountDialog$4.handleResendResponse
                        (
                                (ExtraAccountDialog$4) target,
                                ((Object[]) argument)
                        );
                break;

            default:
                ReferralDialog$2.handleSuccess
                        (
                                (ReferralDialog$2) target,
                                (Object[]) argument
                        );
                break;
        }
    }

}
