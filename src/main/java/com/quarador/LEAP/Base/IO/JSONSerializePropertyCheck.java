/*
 * Applies the JSON annotations to bean properties, renaming properties whose getters are annotated
 * and rejecting ignored methods.
 */
package com.quarador.LEAP.Base.IO;

import com.quarador.LEAP.Base.IO.Beans.PropertyDescriptor;

import java.lang.reflect.Method;

public class JSONSerializePropertyCheck
{
	/**
	 * A null array does nothing; elements must be non-null. For example, a property "userId" whose
	 * getter has name "uid" ends with name "uid" and display name "userId".
	 */
	public static void SetDisplayName(PropertyDescriptor[] pds)
	{
		if(pds == null)
		{
			return;
		}//end if
		for(int i = 0; i < pds.length; i++)
		{
			PropertyDescriptor pd = pds[i];
			if(pd.getReadMethod() != null)
			{
				if(pd.getReadMethod().isAnnotationPresent(JSONDisplayName.class))
				{
					JSONDisplayName mn = pd.getReadMethod().getAnnotation(JSONDisplayName.class);
					pd.setDisplayName(pd.getName());
					pd.setName(mn.name());
				}//end if
			}//end if
		}//end for
	}//end SetDisplayName()

	/**
	 * True unless the method is null or carries IGnoreJSONSerialize.
	 */
	public static boolean check(Method method)
	{
		if(method == null)
		{
			return false;
		}//end if

		if(method.isAnnotationPresent(IGnoreJSONSerialize.class))
		{
			return false;
		}//end if

		return true;
	}//end check()

}//end JSONSerializePropertyCheck
