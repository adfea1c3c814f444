/*
 * Retrofit callback for the recharge plan list. On HTTP 200 with a body it keeps only active
 * products and binds them to the plan RecyclerView through a RechargePlanAdapter built with the
 * activity's tag. Otherwise it shows a no-plans toast. Both outcomes close the progress dialog,
 * and a failed call closes it silently.
 */
package app.callbacks;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import e.g.a.c.c0.AppUtils;

import in.daldemex.gpstracker.activities.RechargeActivity;
import in.daldemex.gpstracker.model.DaldemexProduct;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeProductsCallback implements Callback<List<DaldemexProduct>>{

    private final RechargeActivity activity;

    public RechargeProductsCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<List<DaldemexProduct>> call, Throwable t) {
        AppUtils.hideProgressDialog();
    }

    @Override
    public void onResponse(Call<List<DaldemexProduct>> call, Response<List<DaldemexProduct>> response) {
        // The body null check sends a 200 with no body to the no-plans toast instead of into the
        // loop.
        if (response.code() == 200 && response.body() != null) {
            List<DaldemexProduct> products = response.body();
            // Only active plans are offered
            ArrayList<DaldemexProduct> activeProducts = new ArrayList<>();
            for (DaldemexProduct product : products) {
                if (product.getActive()) {
                    activeProducts.add(product);
                }
            }
            // If every plan is inactive, an empty list is still bound, which shows no rows and no
            // toast.
            activity.deviceBinding.planRecyclerView.setAdapter(new RechargePlanAdapter(activity.tag, activeProducts));
            // LinearLayoutManager defaults to a vertical list.
            activity.deviceBinding.planRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        } else {
            Toast.makeText(activity, "No Plans available right now, Please try again Later", Toast.LENGTH_LONG).show();
        }
        AppUtils.hideProgressDialog();
    }
}
