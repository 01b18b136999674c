/*
 * Evaluates a five-year investment from an initial outlay, a rate in percent and five yearly cash
 * flows. It writes each discounted flow, ROI, NPV, profitability index, payback and discounted
 * payback to their own views. onCreateView binds the views and the button, and each click runs
 * get_data, which does all parsing, math and output in one pass. Intermediate values live in
 * fields, but each click recomputes the ones it displays from the current inputs.
 */
package com.altalor.app.Toolbox.Eghtesad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

public class Fragment_eghtesad_npv extends Fragment {
    /**
     * This is scratch state for get_data. cumulativeNet1 to cumulativeNet5 and
     * discountedCumulative1 to discountedCumulative5 are the running balances after each year,
     * without and with discounting.
     */
    double interestRate, initialInvestment,
            cashFlow1, cashFlow2, cashFlow3, cashFlow4, cashFlow5, rateFraction,
            cumulativeNet1, cumulativeNet2, cumulativeNet3, cumulativeNet4, cumulativeNet5,
            paybackPeriod, discountedCumulative1, discountedCumulative2, discountedCumulative3,
            discountedCumulative4, discountedCumulative5, discountedPaybackPeriod;
    TextView pv1View, pv2View, pv3View, pv4View, pv5View, roiView, npvView, piView, paybackView, discountedPaybackView;
    EditText cashFlow1Input, cashFlow2Input, cashFlow3Input, cashFlow4Input, cashFlow5Input, yearsInput, moneyInput;
    Button calculateButton;


    /**
     * All seven fields must be non-empty, and each must parse as a double.
     * Nothing is shown except the toast when a field is empty or does not parse.
     */
    private void get_data() {
        if (moneyInput.getText().toString().isEmpty() ||
                yearsInput.getText().toString().isEmpty() ||
                cashFlow1Input.getText().toString().isEmpty() ||
                cashFlow2Input.getText().toString().isEmpty() ||
                cashFlow3Input.getText().toString().isEmpty() ||
                cashFlow4Input.getText().toString().isEmpty() ||
                cashFlow5Input.getText().toString().isEmpty()) {
            ColoredToast.alert(getActivity(), getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();

        } else {
            try {
                // The field named yearsInput holds the rate in percent, not a year count. It is
                // the only rate input and is parsed into interestRate.
                interestRate = Double.parseDouble(yearsInput.getText().toString());
                initialInvestment = Double.parseDouble(moneyInput.getText().toString());
                cashFlow1 = Double.parseDouble(cashFlow1Input.getText().toString());
                cashFlow2 = Double.parseDouble(cashFlow2Input.getText().toString());
                cashFlow3 = Double.parseDouble(cashFlow3Input.getText().toString());
                cashFlow4 = Double.parseDouble(cashFlow4Input.getText().toString());
                cashFlow5 = Double.parseDouble(cashFlow5Input.getText().toString());
            } catch (NumberFormatException e) {
                ColoredToast.alert(getActivity(), getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
                return;
            }

            // The percent is turned into a fraction, so 10 becomes 0.1 and the flow of year n is
            // divided by 1.1ⁿ.
            rateFraction = interestRate / 100;
            double pv1, pv2, pv3, pv4, pv5;

            // Each flow is discounted to year 0, so 1100 in year 1 at 10% shows 1000.00. These pv
            // values are reused below by NPV, PI and the discounted payback.
            pv1 = cashFlow1 / (1 + rateFraction);
            String formattedResult = String.format("%.2f",pv1);
            pv1View.setText(formattedResult);

            pv2 = cashFlow2 / (Math.pow((1 + rateFraction), 2));
            formattedResult = String.format("%.2f",pv2);
            pv2View.setText(formattedResult);

            pv3 = cashFlow3 / (Math.pow((1 + rateFraction), 3));
            formattedResult = String.format("%.2f",pv3);
            pv3View.setText(formattedResult);

            pv4 = cashFlow4 / (Math.pow((1 + rateFraction), 4));
            formattedResult = String.format("%.2f",pv4);
            pv4View.setText(formattedResult);

            pv5 = cashFlow5 / (Math.pow((1 + rateFraction), 5));
            formattedResult = String.format("%.2f",pv5);
            pv5View.setText(formattedResult);

            double roi, npv, pi;
            // ROI ignores discounting: flows summing to 1500 against 1000 invested give 0.50. A
            // zero investment divides by zero here and in PI, which prints Infinity or NaN.
            roi = ((cashFlow1 + cashFlow2 + cashFlow3 + cashFlow4 + cashFlow5) - initialInvestment) / initialInvestment;
            formattedResult = String.format("%.2f",roi);
            roiView.setText(formattedResult);

            // NPV is the sum of the discounted flows minus the outlay. It is positive when the
            // discounted inflows exceed what was invested.
            npv = (pv1 + pv2 + pv3 + pv4 + pv5) - initialInvestment;
            formattedResult = String.format("%.2f",npv);
            npvView.setText(formattedResult);

            // PI is that same discounted sum taken as a ratio to the outlay and shown to four
            // places. With a positive outlay it exceeds 1 exactly when NPV is positive.
            pi = (pv1 + pv2 + pv3 + pv4 + pv5) / initialInvestment;
            formattedResult = String.format("%.4f",pi);
            piView.setText(formattedResult);

// calculate payback
            cumulativeNet1 = cashFlow1 - initialInvestment;
            // This running balance subtracts the outlay once, in year 1, and then adds each later
            // year's flow.
            cumulativeNet2 = cumulativeNet1 + cashFlow2;
            cumulativeNet3 = cumulativeNet2 + cashFlow3;
            cumulativeNet4 = cumulativeNet3 + cashFlow4;
            cumulativeNet5 = cumulativeNet4 + cashFlow5;

            boolean paybackNegative = false;
            // The nesting finds the first year n whose balance is not negative and interpolates
            // inside it as n − balance_n / flow_n. An outlay of 1000 with flows 400, 400, 400
            // gives balances −600, −200, 200, so the result is 3 − 200/400 = 2.50.
            if (cumulativeNet1 < 0) {
                if (cumulativeNet2 < 0) {
                    if (cumulativeNet3 < 0) {
                        if (cumulativeNet4 < 0) {
                            if (cumulativeNet5 < 0) {
                                // When no year reaches zero within five years, a fixed message
                                // replaces the number. The flag stops the numeric write below from
                                // overwriting it.
                                paybackView.setText("در این بازه بازگشت سرمایه منفی است");
                                paybackNegative = true;
                            } else {
                                paybackPeriod = 5 - (cumulativeNet5 / cashFlow5);

                            }
                        } else {
                            paybackPeriod = 4 - (cumulativeNet4 / cashFlow4);

                        }
                    } else {
                        paybackPeriod = 3 - (cumulativeNet3 / cashFlow3);

                    }
                } else {
                    paybackPeriod = 2 - (cumulativeNet2 / cashFlow2);

                }
            } else {
                // When the balance is already non-negative after year 1, the result is below 1: an
                // outlay of 100 with a flow of 400 gives 1 − 300/400 = 0.25.
                paybackPeriod = 1 - (cumulativeNet1 / cashFlow1);

            }

            if (!paybackNegative) {
                formattedResult = String.format("%.2f",paybackPeriod);
                paybackView.setText(formattedResult);
            }

// calculate discounted payback
            discountedCumulative1 = pv1 - initialInvestment;
            discountedCumulative2 = discountedCumulative1 + pv2;
            discountedCumulative3 = discountedCumulative2 + pv3;
            discountedCumulative4 = discountedCumulative3 + pv4;
            discountedCumulative5 = discountedCumulative4 + pv5;

            boolean discountedPaybackNegative = false;
            if (discountedCumulative1 < 0) {
                if (discountedCumulative2 < 0) {
                    if (discountedCumulative3 < 0) {
                        if (discountedCumulative4 < 0) {
                            if (discountedCumulative5 < 0) {
                                discountedPaybackView.setText("در این بازه بازگشت سرمایه منفی است");
                                discountedPaybackNegative = true;
                            } else {
                                // The interpolation divides by the discounted flow of the crossing
                                // year, not the raw flow, so the fraction reflects that year's
                                // discounted value.
                                discountedPaybackPeriod = 5 - (discountedCumulative5 / pv5);
                            }
                        } else {
                            discountedPaybackPeriod = 4 - (discountedCumulative4 / pv4);

                        }
                    } else {
                        discountedPaybackPeriod = 3 - (discountedCumulative3 / pv3);

                    }
                } else {
                    discountedPaybackPeriod = 2 - (discountedCumulative2 / pv2);

                }
            } else {
                discountedPaybackPeriod = 1 - (discountedCumulative1 / pv1);

            }

            // The flag plays the same role as in the undiscounted case, keeping the fixed message
            // when no discounted payback was found.
            if (!discountedPaybackNegative) {
                formattedResult = String.format("%.2f",discountedPaybackPeriod);
                discountedPaybackView.setText(formattedResult);
            }
        }
    }

    /**
     * The factory attaches an empty argument Bundle, and this fragment reads no arguments.
     */
    public static Fragment_eghtesad_npv newInstance() {
        Bundle args = new Bundle();
        Fragment_eghtesad_npv fragment_eghtesad = new Fragment_eghtesad_npv();
        fragment_eghtesad.setArguments(args);
        return fragment_eghtesad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_fragment_npv, container, false);

        pv1View = (TextView) view.findViewById(R.id.pv1);
        pv2View = (TextView) view.findViewById(R.id.pv2);
        pv3View = (TextView) view.findViewById(R.id.pv3);
        pv4View = (TextView) view.findViewById(R.id.pv4);
        pv5View = (TextView) view.findViewById(R.id.pv5);
        roiView = (TextView) view.findViewById(R.id.roi);
        npvView = (TextView) view.findViewById(R.id.npv);
        piView = (TextView) view.findViewById(R.id.pi);
        paybackView = (TextView) view.findViewById(R.id.pbp);
        discountedPaybackView = (TextView) view.findViewById(R.id.dpbp);
        cashFlow1Input = (EditText) view.findViewById(R.id.first);
        cashFlow2Input = (EditText) view.findViewById(R.id.second);
        cashFlow3Input = (EditText) view.findViewById(R.id.third);
        cashFlow5Input = (EditText) view.findViewById(R.id.fifth);
        cashFlow4Input = (EditText) view.findViewById(R.id.forth);
        yearsInput = (EditText) view.findViewById(R.id.years);
        moneyInput = (EditText) view.findViewById(R.id.money);
        calculateButton = (Button) view.findViewById(R.id.calculate);


        // The click only calls get_data, which writes every result to the views itself and returns
        // nothing. A rejected input therefore leaves the earlier results on screen beside the
        // toast.
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_data();
            }
        });
        return view;
    }
}
