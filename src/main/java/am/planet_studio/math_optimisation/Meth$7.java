package am.planet_studio.math_optimisation;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;

// Opens the graph screen for the given count.
class Meth$7 implements View.OnClickListener {
    final Meth activity;
    final int count;

    Meth$7(Meth activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), GraphActivity.class);
        intent.putExtra("count",count);
        activity.startActivity(intent);
    }
}
