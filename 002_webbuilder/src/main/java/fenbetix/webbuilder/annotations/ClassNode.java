/*
 * Wraps one Jena OntClass as a node of a class graph, with links to other nodes as sub- and
 * superclasses, the datatype and object properties gathered for it, a comment, and cardinalities
 * keyed by property name. The add methods keep each list free of duplicates with a linear scan,
 * and the two class-link adders also drop anonymous classes, so only named classes become
 * neighbours. Each call links one way only: to link both directions, call addSubClass on the
 * parent and addSuperClass on the child. Getters return the live collections, so changes made
 * through them alter the node.
 */
package fenbetix.webbuilder.annotations;

import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassNode
{
	private OntClass ontClass;
	
	/**
	 * Stays null until setType is called, because the constructor does not set it.
	 */
	private ClassType type;
	
	public enum ClassType{
		CLASS,
		EQUIVALENTCLASS
	}

	private List<ClassNode> subClasses = new ArrayList<ClassNode>();
	
	private List<ClassNode> superClasses = new ArrayList<ClassNode>();

	private List<DatatypeProperty> properties = new ArrayList<DatatypeProperty>();

	private List<ObjectProperty> objectProperties = new ArrayList<ObjectProperty>();

	private Map<String, Integer> cardinalities = new HashMap<String, Integer>();

	private String comment;
	public ClassNode(OntClass ontClass, String comment)
	{
		this.ontClass = ontClass;
		this.comment = comment;
	}
	
	/**
	 * Duplicates are found by comparing the wrapped OntClass objects with equals, not the
	 * ClassNode instances, so two nodes wrapping the same class count as one.
	 */
	public void addSubClass(ClassNode subClass)
	{
		if (subClass.getOntClass().isAnon())
			return;
		for (ClassNode node : subClasses) {
			if (node.getOntClass().equals(subClass.getOntClass()))
				return;
		}
		subClasses.add(subClass);
	}
	
	public void addSuperClass(ClassNode superClass)
	{
		if (superClass.getOntClass().isAnon())
			return;
		for (ClassNode node : superClasses) {
			if (node.getOntClass().equals(superClass.getOntClass()))
				return;
		}
		superClasses.add(superClass);
	}
	
	/**
	 * Uses the property's equals, so adding the same property twice leaves the list unchanged.
	 */
	public void addProperty(DatatypeProperty property)
	{
		for (DatatypeProperty pr : properties) {
			if (pr.equals(property))
				return;
		}
		properties.add(property);
	}

	public void addObjectProperty(ObjectProperty property) {
		for (ObjectProperty pr : objectProperties) {
			if (pr.equals(property)) {
				return;
			}
		}
		objectProperties.add(property);
	}

	/**
	 * Put overwrites: adding "p" with 1 and then with 2 leaves 2 stored for "p".
	 */
	public void addCardinality(String property, Integer cardinality) {
		cardinalities.put(property, cardinality);
	}
	
	/**
	 * @return the ontClass
	 */
	public OntClass getOntClass() 
	{
		return ontClass;
	}
	/**
	 * @param ontClass the ontClass to set
	 */
	public void setOntClass(OntClass ontClass) 
	{
		this.ontClass = ontClass;
	}
	/**
	 * @return the subClasses
	 */
	public List<ClassNode> getSubClasses()
	{
		return subClasses;
	}
	/**
	 * @param subClasses the subClasses to set
	 */
	public void setSubClasses(List<ClassNode> subClasses)
	{
		this.subClasses = subClasses;
	}

	public ClassType getType() {
		return type;
	}

	public void setType(ClassType type) {
		this.type = type;
	}

	@Override
	public String toString()
	{
		// Throws NullPointerException if the node holds a null OntClass.
		return ontClass.toString();
	}

	public List<DatatypeProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<DatatypeProperty> properties) {
		this.properties = properties;
	}

	public List<ObjectProperty> getObjectProperties() {
		return objectProperties;
	}

	public void setObjectProperties(List<ObjectProperty> objectProperties) {
		this.objectProperties = objectProperties;
	}

	public Map<String, Integer> getCardinalities() {
		return cardinalities;
	}

	public void setCardinalities(Map<String, Integer> cardinalities) {
		this.cardinalities = cardinalities;
	}

	public List<ClassNode> getSuperClasses() {
		return superClasses;
	}

	public void setSuperClasses(List<ClassNode> superClasses) {
		this.superClasses = superClasses;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
