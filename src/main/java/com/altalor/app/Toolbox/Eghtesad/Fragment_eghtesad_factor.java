/*
 * Turns an interest rate in percent, a number of periods and one amount into one of nine standard
 * interest-factor results, chosen by spinner position. onCreateView binds the views, fills the
 * spinner through cal_finance and wires the button. Each click runs get_data, which parses the
 * three fields, computes into the shared result field and sets a description, then the listener
 * prints result to one decimal. When input is rejected, result keeps its earlier value, so the
 * previous figure (0.0 before any success) is shown again.
 */
package com.altalor.app.Toolbox.Eghtesad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_eghtesad_factor extends Fragment {
    TextView descriptionView, resultView;
    EditText interestInput, yearsInput, amountInput;
    Button calculateButton;
    Spinner financeTypeSpinner;
    List<String> financeTypes;

    /**
     * These are fields rather than locals so the click listener can read result after get_data
     * returns.
     */
    double interestRate, years, amount, result;

    /**
     * The list order is the contract with get_data, which branches on selected position 0 to 8, so
     * inserting or reordering entries changes which formula runs. It must run before the first
     * click, because the spinner has no items until then.
     */
    private void cal_finance() {
        financeTypes = new ArrayList<>();
        financeTypes.add("F/P");
        financeTypes.add("P/F");
        financeTypes.add("F/A");
        financeTypes.add("A/F");
        financeTypes.add("P/A");
        financeTypes.add("A/P");
        financeTypes.add("A/G");
        financeTypes.add("P/G");
        financeTypes.add("F/G");

        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, financeTypes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        financeTypeSpinner.setAdapter(arrayAdapter);
    }

    private void get_data() {
        if (interestInput.getText().toString().isEmpty() ||
                yearsInput.getText().toString().isEmpty() ||
                amountInput.getText().toString().isEmpty()) {
            ColoredToast.alert(getActivity(), getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();

        } else {
            // Only emptiness is checked above, so text that is not a number, such as a lone ".",
            // makes parseDouble throw NumberFormatException, which shows the same alert.
            try {
                years = Double.parseDouble(yearsInput.getText().toString());
                interestRate = Double.parseDouble(interestInput.getText().toString());
                amount = Double.parseDouble(amountInput.getText().toString());
            } catch (NumberFormatException e) {
                ColoredToast.alert(getActivity(), getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
                return;
            }
            // Input is in percent, so 12 becomes 0.12. A rate of 0 gives 0/0 in every position
            // except 0 and 1, and the listener then prints NaN.
            double rate = interestRate / 100;

            // Position 0, F/P, compounds the amount forward: 1000 at 10% for 2 periods gives 1000
            // × 1.1² = 1210.0.
            if (financeTypeSpinner.getSelectedItemPosition() == 0) {
                result = amount * Math.pow((1 + rate), years);
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) آتی با توجه به سرمایه (ارزش) فعلی در طی دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 1) {
                // Position 1, P/F, uses the negative exponent to discount instead: 1210 at 10%
                // over 2 periods gives 1000.0.
                result = amount * Math.pow((1 + rate), -(years));
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) فعلی باتوجه به سرمایه (ارزش) آتی مورد انتظار در طی دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 2) {
                // Position 2, F/A, is the future value of a level series: 100 per period at 10%
                // for 2 periods gives 100 × 0.21 / 0.1 = 210.0.
                result = amount * (Math.pow((1 + rate), years) - 1) / rate;
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) آتی با توجه به میزان پرداخت (دریافت) یکنواخت در طول دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 3) {
                // Position 3, A/F, is the inverse of F/A, so 210 at the same rate and term gives
                // back 100.0.
                result = (amount * rate) / (Math.pow((1 + rate), years) - 1);
                descriptionView.setText("بدست آوردن میزان پرداخت (دریافت) یکنواخت باتوجه به سرمایه (ارزش) آتی موردانتظار در طول یک دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 4) {
                // Position 4, P/A, is the present value of a level series: 100 at 10% for 2
                // periods gives 100 × (1 − 1/1.21) / 0.1 ≈ 173.6.
                result = amount * (1 - Math.pow((1 + rate), -(years))) / rate;
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) فعلی با توجه به میزان پرداخت (دریافت) یکنواخت در طول دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 5) {
                // Position 5, A/P, is the inverse of P/A, so 173.6 at the same rate and term gives
                // about 100.0.
                result = (amount * rate) / (1 - Math.pow((1 + rate), -(years)));
                descriptionView.setText("بدست آوردن میزان پرداخت (دریافت) یکنواخت باتوجه به سرمایه (ارزش) فعلی در طول یک دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 6) {
                // Position 6, A/G, turns a gradient into a level series; its denominator
                // rate·(1+rate)^n − rate equals rate·((1+rate)^n − 1). A gradient of 100 at 10%
                // for 2 periods gives 100 × 0.01 / 0.021 ≈ 47.6.
                result = (amount * (Math.pow((1 + rate), years) - (rate * years) - 1) / ((rate * Math.pow((1 + rate), years)) - rate));
                descriptionView.setText("بدست آوردن میزان پرداخت (دریافت) یکنواخت بعد از دوره (سال) دوم باتوجه به شیب ثابت دریافت (پرداخت) در طی یک دوره مشخص با نرخ بهره ثابت");

            } else if (financeTypeSpinner.getSelectedItemPosition() == 7) {
                // Position 7, P/G, divides the same numerator by rate²·(1+rate)^n: a gradient of
                // 100 at 10% for 2 periods gives 1 / 0.0121 ≈ 82.6.
                result = (amount * (Math.pow((1 + rate), years) - (rate * years) - 1) / ((rate * rate) * Math.pow((1 + rate), years)));
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) فعلی باتوجه به میزان شیب ثابت دریافت (پرداخت) از دوره (سال) دوم طی یک دوره مشخص با نرخ بهره ثابت");

            } else {
                // This branch takes any other position, which with nine entries is 8, F/G. It
                // computes (amount/rate)·(F/A factor − n): a gradient of 100 at 10% for 2 periods
                // gives 1000 × (2.1 − 2) = 100.0.
                result = ((amount / rate) * ((Math.pow((1 + rate), years) - 1) / rate - years));
                descriptionView.setText("بدست آوردن میزان سرمایه (ارزش) آتی باتوجه به میزان شیب ثابت دریافت (پرداخت) از دوره (سال) دوم طی یک دوره مشخص با نرخ بهره ثابت");

            }
        }
    }

    /**
     * The factory attaches an empty argument Bundle, and this fragment reads no arguments.
     */
    public static Fragment_eghtesad_factor newInstance() {
        Bundle args = new Bundle();
        Fragment_eghtesad_factor fragment_eghtesad = new Fragment_eghtesad_factor();
        fragment_eghtesad.setArguments(args);
        return fragment_eghtesad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_fragment_eghtesad, container, false);

        descriptionView = (TextView) view.findViewById(R.id.faktor_desc);
        interestInput = (EditText) view.findViewById(R.id.finterest);
        yearsInput = (EditText) view.findViewById(R.id.fyears);
        amountInput = (EditText) view.findViewById(R.id.amountf);
        resultView = (TextView) view.findViewById(R.id.resultf);
        financeTypeSpinner = (Spinner) view.findViewById(R.id.finance_type);
        calculateButton = (Button) view.findViewById(R.id.calculate);

        cal_finance();
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_data();
                // This line runs even when get_data rejected the input, so the view then repeats
                // the prior result. %.1f formats with the default locale, so the decimal separator
                // follows the device setting.
                String formattedResult = String.format("%.1f",result);
                resultView.setText(formattedResult);
            }
        });

        return view;
    }
}
