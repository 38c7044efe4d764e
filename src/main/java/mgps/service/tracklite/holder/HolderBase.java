/*
 * Turns an array of preference items into display names by looking up each item's string resource
 * id through the context given at construction.
 */
package mgps.service.tracklite.holder;

import android.content.Context;

import mobile.mgps.core.avl.settings.items.iPreference;

public class HolderBase {
    //<editor-fold defaultstate="collapsed" desc="Создаем переменные">
    Context _context = null;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Создаем конструктор">
    public HolderBase(Context c) {
        this._context = c;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Создаем методы">
    public CharSequence[] getNamesByResource(iPreference[] id_arr){
        // The result keeps the input's length and order; an empty array gives an empty result.
        CharSequence[] result = new CharSequence[id_arr.length];
        for(int index = 0; index < result.length; index++){
            result[index] = _context.getResources().getString(id_arr[index].getId());
        }
        return result;
    }
    //</editor-fold>
}
