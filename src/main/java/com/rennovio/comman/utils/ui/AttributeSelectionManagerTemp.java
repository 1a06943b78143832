package com.rennovio.comman.utils.ui;

import com.rennovio.vos.AttributeVO;
import com.rennovio.vos.PackageVO;
import com.rennovio.vos.ProductDetailVO;
import com.rennovio.vos.SubAttributeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the attribute choices of a configurable product (colour, size, ...) consistent with its
 * packages. After each choice every attribute strip shows its chosen value and which values
 * still combine with the other choices (a value that is the only one left gets chosen), and the
 * listener hears the package that the choices make up, or "" while they make up none.
 */
public class AttributeSelectionManagerTemp {

    public interface OnAttributeChangeListener {
        void onAttributeChanged(String packageId);
    }

    private final OnAttributeChangeListener mListener;
    private final ArrayList<PackageVO> mPackages;
    private final ArrayList<AttributeVO> mAttributes;
    private final LinkedHashMap<String, HorizontalListAdapterAttribute> mAdapters = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> mChosen = new LinkedHashMap<>();

    public AttributeSelectionManagerTemp(OnAttributeChangeListener listener, ArrayList<PackageVO> packages,
                                         ArrayList<AttributeVO> attributes, ProductDetailVO product) {
        mListener = listener;
        mPackages = packages != null ? packages : new ArrayList<PackageVO>();
        mAttributes = attributes != null ? attributes : new ArrayList<AttributeVO>();
    }

    /**
     * Registers the strip adapter of one attribute. The first attribute of the product is the
     * parent: its other values stay available whatever is chosen.
     */
    public void addAdapter(HorizontalListAdapterAttribute adapter) {
        String key = adapter.getAttributeKey();
        boolean isParent = mAttributes.isEmpty()
                ? mAdapters.isEmpty()
                : key != null && key.equals(mAttributes.get(0).getKey());
        adapter.setIsParent(isParent);
        mAdapters.put(key, adapter);
    }

    /**
     * Chooses the values of a package (attribute key to value).
     */
    public void setInitialPackage(HashMap<String, SubAttributeVO> attributeMap) {
        mChosen.clear();
        if (attributeMap != null) {
            for (Map.Entry<String, SubAttributeVO> entry : attributeMap.entrySet()) {
                if (entry.getValue() != null) {
                    mChosen.put(entry.getKey(), entry.getValue().getId());
                }
            }
        }
        refresh();
    }

    /**
     * Chooses a value of an attribute. Earlier choices that no package combines with it are
     * dropped.
     */
    public void setAtribute(String attributeKey, String subAttributeId) {
        LinkedHashMap<String, String> kept = new LinkedHashMap<>();
        kept.put(attributeKey, subAttributeId);
        for (Map.Entry<String, String> choice : mChosen.entrySet()) {
            if (choice.getKey().equals(attributeKey)) {
                continue;
            }
            kept.put(choice.getKey(), choice.getValue());
            if (!anyPackageMatches(kept)) {
                kept.remove(choice.getKey());
            }
        }
        mChosen.clear();
        mChosen.putAll(kept);
        refresh();
    }

    private void refresh() {
        boolean changed = true;
        while (changed) {
            changed = false;
            for (String key : mAdapters.keySet()) {
                if (!mChosen.containsKey(key)) {
                    HashSet<SubAttributeVO> values = valuesLeft(key);
                    if (values.size() == 1) {
                        mChosen.put(key, values.iterator().next().getId());
                        changed = true;
                    }
                }
            }
        }
        for (Map.Entry<String, HorizontalListAdapterAttribute> entry : mAdapters.entrySet()) {
            String key = entry.getKey();
            HorizontalListAdapterAttribute adapter = entry.getValue();
            HashSet<SubAttributeVO> shown = new HashSet<>();
            if (mChosen.containsKey(key)) {
                for (SubAttributeVO value : adapter.getDataList()) {
                    if (mChosen.get(key).equals(value.getId())) {
                        shown.add(value);
                    }
                }
            } else {
                for (SubAttributeVO value : adapter.getDataList()) {
                    value.setIsSelected(false);
                }
                shown = valuesLeft(key);
            }
            adapter.updateAttrbutes(shown);
        }
        mListener.onAttributeChanged(chosenPackageId());
    }

    /**
     * The values of an attribute that some package combines with the other attributes' choices.
     */
    private HashSet<SubAttributeVO> valuesLeft(String key) {
        HashSet<SubAttributeVO> values = new HashSet<>();
        for (PackageVO packageVO : mPackages) {
            Map<String, SubAttributeVO> map = packageVO.getAttributeMap();
            if (map != null && map.get(key) != null && matches(packageVO, mChosen, key)) {
                values.add(map.get(key));
            }
        }
        return values;
    }

    private String chosenPackageId() {
        if (mChosen.size() < mAdapters.size()) {
            return "";
        }
        for (PackageVO packageVO : mPackages) {
            if (matches(packageVO, mChosen, null)) {
                return packageVO.getUniqueID();
            }
        }
        return "";
    }

    private boolean anyPackageMatches(Map<String, String> choices) {
        for (PackageVO packageVO : mPackages) {
            if (matches(packageVO, choices, null)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(PackageVO packageVO, Map<String, String> choices, String ignoredKey) {
        Map<String, SubAttributeVO> map = packageVO.getAttributeMap();
        if (map == null) {
            return false;
        }
        for (Map.Entry<String, String> choice : choices.entrySet()) {
            if (choice.getKey().equals(ignoredKey)) {
                continue;
            }
            SubAttributeVO value = map.get(choice.getKey());
            if (value == null || !choice.getValue().equals(value.getId())) {
                return false;
            }
        }
        return true;
    }
}
