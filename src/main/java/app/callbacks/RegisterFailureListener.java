package app.callbacks;

import android.widget.Toast;

import e.g.a.b.s.e_2;
import e.g.a.c.c0.k_2;

import app.config.AppConstants;

import in.daldemex.gpstracker.R;
import in.daldemex.gpstracker.activities.RegisterActivity;

public class RegisterFailureListener implements e_2 {

    public final RegisterActivity activity;

    public RegisterFailureListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void e(Exception e) {
        Toast.makeText(activity, R.string.make_sure_your_play_services_are_working, Toast.LENGTH_SHORT).show();
        n.a.a.b(k_2.f0(activity, AppConstants.userPhoneKey));
        n.a.a.c.a("Register Failed\n" + e.toString(), new Object[0]);
    }
}
