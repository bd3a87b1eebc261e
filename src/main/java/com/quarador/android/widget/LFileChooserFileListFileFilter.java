/*
 * Decides which entries a directory listing shows: never hidden entries, always folders, and files
 * only when their name ends with one of the configured suffixes, compared case-insensitively in
 * the default locale. A null or empty suffix list lets every visible file through.
 */
package com.quarador.android.widget;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;

public class LFileChooserFileListFileFilter implements FileFilter
{
    private List<String> _suffixList = null;

    public LFileChooserFileListFileFilter(List<String> suffixList)
    {
        this._suffixList = suffixList;
    }

    @Override
    public boolean accept(File file)
    {
        try
        {
            if (file != null)
            {
                if (file.isHidden())
                    return false;
                if (file.isFile())
                {
                    if (this._suffixList != null && this._suffixList.size() > 0)
                    {
                        boolean contains=false;
                        for(int i=0;i<this._suffixList.size();i++)
                        {
                            String temp = this._suffixList.get(i);
                            // Null or empty suffixes are skipped, so a list holding only empty
                            // strings hides all files.
                            if(temp!=null && !"".equals(temp))
                            {
                               // Matching is a plain suffix test: "PDF" matches "report.pdf", and
                               // because no dot is required, "pdf" also matches "notapdf".
                               if(file.getName().toLowerCase(Locale.getDefault()).endsWith(temp.toLowerCase(Locale.getDefault())))
                               {
                                   contains=true;
                                   break;
                               }
                            }
                        }
                        if(!contains)
                        {
                            return false;
                        }
                    }
                }
                return true;
            }
        } catch (Exception e)
        {

        } finally
        {

        }
        // Reached for a null file or when a check throws, so the entry is excluded.
        return false;
    }
}
