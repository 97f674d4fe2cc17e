/*
 * Binds company-related items in one of three layouts chosen by the adapter-wide type. Type 1
 * shows a product card with image, price and view count, 2 shows a post with title, time and area,
 * and 3 shows shop details with an introduction, verification icons and a grade. The row layout
 * contains all three panels, and setData makes one of them visible for each matching switch case.
 * Row clicks reach the item callback through a shared listener that reads the position stored in
 * the view tag. Only holders built while type was 1 or 2 register that listener.
 */
package cn.ixtelix.miaomuapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.bean.CompanyData;
import cn.ixtelix.miaomuapp.utils.ImgLoader;

import java.util.List;

public class CompayDataAdapter extends RefreshAdapter<CompanyData> {




    /**
     * Read when a holder is created, to decide on the click listener, and again on every bind, to
     * pick the panel. The list constructor leaves it at 0.
     */
    private int type;
    public CompayDataAdapter(Context context,int type) {
        super(context);
        this.type=type;
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag!=null&&mOnItemClickListener!=null){
                    int position=(int)tag;
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        };
    }
    /**
     * Does not set type, so until setType is called it stays 0 and setData matches no case.
     */
    public CompayDataAdapter(Context context,List<CompanyData> list) {
        super(context,list);
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag!=null&&mOnItemClickListener!=null){
                    int position=(int)tag;
                    mOnItemClickListener.onItemClick(mList.get(position),position);
                }
            }
        };
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_list_compay_data, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        if (vh instanceof Vh) {
            ((Vh) vh).setData(mList.get(position), position);
        }
    }

    /**
     * Changes the panel only for later binds. Holders that already exist keep the click
     * registration their constructor chose, so switching from 3 to 1 leaves old holders without a
     * listener.
     */
    public void setType(int type){
        this.type=type;
    }

    class Vh extends RecyclerView.ViewHolder {

        LinearLayout ll_type1,ll_type2,ll_type3;
        ImageView iv_siv_img,iv_tuijian;
        TextView tv_name,tv_price,tv_unit,tv_click;
        TextView tv_title,tv_time,tv_address;

        TextView tv_streath;
        ImageView iv_realname,iv_company;
        TextView tv_grade;
        public Vh(View itemView) {
            super(itemView);
            ll_type1=itemView.findViewById(R.id.ll_type1);
            iv_siv_img=itemView.findViewById(R.id.iv_siv_img);
            iv_tuijian=itemView.findViewById(R.id.iv_tuijian);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_unit=itemView.findViewById(R.id.tv_unit);
            tv_click=itemView.findViewById(R.id.tv_click);

            ll_type2=itemView.findViewById(R.id.ll_type2);
            tv_title=itemView.findViewById(R.id.tv_title);
            tv_time=itemView.findViewById(R.id.tv_time);
            tv_address=itemView.findViewById(R.id.tv_address);

            ll_type3=itemView.findViewById(R.id.ll_type3);
            tv_streath=itemView.findViewById(R.id.tv_streath);
            iv_realname=itemView.findViewById(R.id.iv_realname);
            iv_company=itemView.findViewById(R.id.iv_company);
            tv_grade=itemView.findViewById(R.id.tv_grade);
            // Type 3 rows get no listener, so tapping a shop-detail row does nothing.
            if(type==1||type==2){
                itemView.setOnClickListener(mOnClickListener);
            }

        }

        void setData(CompanyData bean, int position) {
            // The tag is set for every type, though only rows with a listener read it.
            itemView.setTag(position);

            // A type outside 1 to 3 changes no visibility and fills no views, leaving whatever the
            // layout or a previous bind showed.
            switch (type){
                case 1:
                    ll_type1.setVisibility(View.VISIBLE);
                    ll_type2.setVisibility(View.GONE);
                    ll_type3.setVisibility(View.GONE);
                    ImgLoader.display(mContext, bean.getThumb(), iv_siv_img);
                    tv_name.setText(bean.getTitle());
                    tv_price.setText(bean.getPrice());
                    tv_unit.setText(bean.getUnit());
                    // The click count is concatenated with a fixed suffix; for example, 25 is
                    // shown as 25 followed by that label.
                    tv_click.setText(bean.getClick()+"人查看");
                    break;
                case 2:
                    ll_type1.setVisibility(View.GONE);
                    ll_type2.setVisibility(View.VISIBLE);
                    ll_type3.setVisibility(View.GONE);
                    tv_title.setText(bean.getTitle());
                    tv_time.setText(bean.getAddtime());
                    tv_address.setText(bean.getArea());
                    break;
                case 3:
                    ll_type1.setVisibility(View.GONE);
                    ll_type2.setVisibility(View.GONE);
                    ll_type3.setVisibility(View.VISIBLE);
                    // An empty doc shows the layout's "no introduction" text, not what a recycled
                    // holder still shows.
                    if (!TextUtils.isEmpty(bean.getDoc())) {
                        tv_streath.setText( bean.getDoc());
                     } else {
                        tv_streath.setText("暂无店铺介绍");
                    }
                    // Only the exact string true selects the verified icon; null, empty or any
                    // other text selects the unverified one. The company flag below works the same
                    // way.
                    if ("true".equals(bean.getRealname())) {
                        ImgLoader.display(mContext, R.mipmap.icon_had_realname, iv_realname);
                    }else{
                        ImgLoader.display(mContext, R.mipmap.icon_no_realname, iv_realname);
                    }

                    if ("true".equals(bean.getCompany())) {
                        ImgLoader.display(mContext, R.mipmap.icon_had_qiye, iv_company);
                    }else{
                        ImgLoader.display(mContext, R.mipmap.icon_no_qiye, iv_company);
                    }
                    tv_grade.setText(bean.getChenxing()
                    );
                    break;
            }

        }

    }
    private View.OnClickListener mOnClickListener;
}
