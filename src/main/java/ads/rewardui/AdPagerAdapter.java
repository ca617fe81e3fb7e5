/*
 * Supplies prebuilt ad pages to a ViewPager and wires their click handling. Each page view arrives
 * tagged with a JSON string holding the ad's url, productId, advId, apkName, planId and gameName.
 * instantiateItem parses that tag and attaches a DownloadButtonListener and a PicDownloadListener
 * built from those fields. Pages are added to and removed from the container directly, and the
 * page view itself is returned as the page key, matched by identity in isViewFromObject.
 */
package ads.rewardui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.util.CompatUtils;

//viewpager适配器
public class AdPagerAdapter extends PagerAdapter {
    public Context context;
    /**
     * Page views in page order, so a list index is a page position; the adapter only attaches and
     * detaches these views and never creates them.
     */
    public ArrayList<View>views;
    public AdPagerAdapter(Context context,ArrayList<View>views){
        this.context = context;
        this.views = views;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing by position works because the view at this index is the same object that
        // instantiateItem added.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a NullPointerException.
        return views == null ? 0 : views.size();
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        View itemView = views.get(position);
        String productId="",url="",apkName="",gameName="",planId="",advId="";
        // The tag must be the JSON string written when the page was built. getString throws at the
        // first missing key, so fields read before it keep their values and the rest stay empty
        // strings for the listeners.
        String tag = (String) itemView.getTag();
        try {
            JSONObject jsonObject = new JSONObject(tag);
            url = jsonObject.getString("url");
            productId = jsonObject.getString("productId");
            advId = jsonObject.getString("advId");
            apkName = jsonObject.getString("apkName");
            planId = jsonObject.getString("planId");
            gameName = jsonObject.getString("gameName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取下载按钮
        Button downloadButton = itemView.findViewById(CompatUtils.getIdRes(this.context,"hradv_type1_viewPager_item_download"));
        //获取图片
        ImageView pictureImageView   = itemView.findViewById(CompatUtils.getIdRes(this.context, "hradv_type1_viewPager_item_pic"));
        //点击事件
        downloadButton.setOnClickListener(new DownloadButtonListener(this,downloadButton,productId,advId,planId,gameName,url,apkName));
        // Listeners are set on every instantiation, so a page re-added after destroyItem gets new
        // listeners that replace the old ones.
        pictureImageView.setOnClickListener(new PicDownloadListener(this,productId,advId,planId,gameName,url,apkName));
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
