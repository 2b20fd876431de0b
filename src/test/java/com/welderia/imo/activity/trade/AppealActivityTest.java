/*
 * Tests an appeal from start to finish. The demo user places and pays an order, the merchant opens
 * it from the list of unfinished orders, and the left button opens the appeal screen. A reason and
 * a proof image are both required before the appeal can be sent. The result is then handed back to
 * the order detail, which shows the appealing status.
 */
package com.welderia.imo.activity.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.welderia.imo.R;

import org.junit.Test;

public class AppealActivityTest extends TradeSteps {

    @Test
    public void theSellerAppealsAPaidOrderWithAReasonAndAProofImage() {
        String number = text(paidBuyOrder("100"), R.id.txt_order_num_od);
        OTCDetailActivity detail = myOrder("merchant@imo.example", "merchant1234", number);
        tapSlowly(detail, R.id.btn_left_od);
        AppealActivity appeal = await(AppealActivity.class);
        assertEquals(number, text(appeal, R.id.txt_order_num_a));

        type(appeal, R.id.edt_content_a, "No money arrived.");
        // A reason alone is not enough: the button stays off until a proof image is picked.
        assertFalse(appeal.findViewById(R.id.btn_appeal).isEnabled());
        pickPicture(appeal, () -> click(appeal, R.id.img_proof_a));
        await(() -> appeal.findViewById(R.id.btn_appeal).isEnabled());
        click(appeal, R.id.btn_appeal);

        await(appeal::isFinishing);
        assertEquals(appeal.getString(R.string.appeal_suc), toast());
        // The finished appeal screen's result is delivered to the detail by hand so the detail
        // updates its status.
        returnResult(appeal, detail);
        await(() -> detail.getString(R.string.appealing).equals(text(detail, R.id.txt_status_od)));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
