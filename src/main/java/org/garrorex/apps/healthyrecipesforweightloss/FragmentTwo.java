/*
 * Shows a breakfast screen with a button that opens AddMeal and a column of ten bordered rows
 * built in code. Each row has the placeholder text "name" on the left and a calorie value of "50"
 * on the right. The host activity must implement OnFragmentInteractionListener: onAttach throws
 * otherwise, and onButtonPressed forwards a Uri to it until onDetach clears it. newInstance packs
 * two strings into the argument bundle and onCreate reads them back, so callers who want those
 * values should use it instead of the bare constructor.
 */
package org.garrorex.apps.healthyrecipesforweightloss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentTwo extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View view;

    private String mParam1;
    private String mParam2;
    LinearLayout myLinearLayout;
    TextView breakfastAdd;

    private OnFragmentInteractionListener mListener;

    public FragmentTwo() {
        // Required empty public constructor
    }


    /**
     * Arguments go in a Bundle rather than in constructor fields, so a fragment the system
     * recreates through the empty constructor still finds them in onCreate.
     */
    public static FragmentTwo newInstance(String param1, String param2) {
        FragmentTwo fragment = new FragmentTwo();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was made with the bare constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       view = inflater.inflate(R.layout.fragment_fragment_two, container, false);
        breakfastAdd = view.findViewById(R.id.breakfastadd);
        // Must run after breakfastAdd is looked up, since it sets a listener on that view.
        addBreakfast();


        myLinearLayout = view.findViewById(R.id.breakfastitems);


         TextView[] textView = new TextView[10];


        // Builds ten identical rows. Each RelativeLayout fills the width, wraps its content and
        // uses the border drawable as its background, and is appended to breakfastitems in order,
        // so row i is the i-th child.
        for(int i=0; i<10; i++) {

            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            relativeLayout.setId(i);
            relativeLayout.setBackgroundResource(R.drawable.border);
            RelativeLayout.LayoutParams mainlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams maintp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            maintp.addRule(RelativeLayout.BELOW, R.id.Rl_Default);
            maintp.setMargins(3,5,3,0);

            relativeLayout.setLayoutParams(mainlp);

            RelativeLayout.LayoutParams namelp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            namelp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            namelp.setMargins(10,0,0,0);

            TextView tv = new TextView(getActivity());
            tv.setTextColor(Color.parseColor("#000000"));
            tv.setId(0);
            tv.setTextSize(25);
            tv.setLayoutParams(namelp);
            tv.setText("name");
            relativeLayout.addView(tv);

            RelativeLayout.LayoutParams cllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The calorie label sits at the row's right edge, below the view whose id matches tv's
            // id. It uses bottom gravity and 20 px of bottom padding.
            cllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            cllp.addRule(RelativeLayout.BELOW, tv.getId());
            cllp.setMargins(10,0,0,0);

            TextView caltv = new TextView(getActivity());
            caltv.setTextColor(Color.parseColor("#000000"));
            caltv.setId(R.id.calorielabel);
            caltv.setText("50");
            caltv.setTextSize(22);
            caltv.setLayoutParams(cllp);
            caltv.setGravity(Gravity.BOTTOM);
            caltv.setPadding(0,0,0,20);
            relativeLayout.addView(caltv);

            textView[i] = new TextView(getActivity());
            textView[i].setText("This is row #" + i);
            myLinearLayout.addView(relativeLayout);//insert each row into the linear layout
        }
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host that lacks the interface is found before any callback is
        // needed.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Only installs the click handler; each tap starts a new AddMeal activity.
     */
    public void addBreakfast(){
        breakfastAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddMeal.class);
               startActivity(intent);


            }
        });
    }


    public void initViews(){
    }

}
