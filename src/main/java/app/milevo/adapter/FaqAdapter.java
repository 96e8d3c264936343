/*
 * Lists ReportItem titles, one raw_faq row each. Tapping a row starts ReportActivity_ with that
 * item's id in the "report_id" extra. The adapter keeps the caller's list reference, so changes
 * the caller makes to it are reflected once the RecyclerView is notified.
 */
package app.milevo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.milevo.com.R;
import app.milevo.com.activity.ReportActivity_;
import app.model.report.ReportItem;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ReportItem> faqs = new ArrayList<>();
    public FaqAdapter(Context context, ArrayList<ReportItem> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FaqViewHolder faqViewHolder = (FaqViewHolder) holder;
        faqViewHolder.questionText.setText(faqs.get(position).getTitle());
        // A new listener is set on every bind, replacing the one set for whatever item the row
        // showed before.
        faqViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity_.class);
                // The id is read when the row is tapped, using the position captured at bind time.
                intent.putExtra("report_id", faqs.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; the RecyclerView attaches the row.
        return new FaqViewHolder(LayoutInflater.from(context).inflate(R.layout.raw_faq, parent, false));
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        TextView questionText;
        LinearLayout container;
        public FaqViewHolder(View itemView) {
            super(itemView);

            questionText = itemView.findViewById(R.id.txtItem);
            container = itemView.findViewById(R.id.view);

        }
    }
}
